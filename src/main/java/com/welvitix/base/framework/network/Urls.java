/*
 * Holds the relative endpoint paths used by the Retrofit service interfaces, plus the two base
 * URLs they resolve against. The cloud base is read from the app manifest once, when the class
 * initializes, and then stays fixed. The oes/hrp host can change: setOesHrpHostBaseUrl keeps it in
 * memory with a trailing slash and persists it through PreferenceHelper. getOesHrpHostBaseUrl
 * falls back to the persisted value when memory is empty, so the host survives a process restart.
 * MockConfig holds boolean flags named after four of the endpoints.
 */
package com.welvitix.base.framework.network;

import android.text.TextUtils;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.Constants;

/**
 * @name Urls
 * @desc 接口url list
 */
public class Urls {

    /**
     * Final and assigned once in the static block, so it cannot change while the process runs.
     */
    public static final String URL_CLOUD_SERVER_BASE;
    static final String URL_CLOUD_BINDING_ALIAS_NAME = "authenticationInfo";
    static final String URL_CLOUD_DOWNLOAD_INFO = "appVersion?appType=Android";
    /**
     * Empty means not yet known in this process; the getter then loads the persisted value.
     */
    private static String sOesHrpHost = "";

    static {
        // Runs on first use of Urls, so BaseApplication's app context must exist by then. The
        // value is manifest meta-data read under the given key.
        URL_CLOUD_SERVER_BASE= BaseApplication.getAppContext().getStringFromManifest(Constants.META_MANIFEST_KEYS.URL_CLOUD_SERVER_BASE);
    }

    private Urls() {}

    static final String URL_HOSPITAL_LIST = "unit";
    public static final String URL_LOGIN = "webservices/login";
    public static final String URL_GET_SESSION_DATE = "common/commondc/commonService!getLoginUserInfo.action";
    public static final String URL_SET_SESSION_DATE = "common/commondc/commonService!setUserLoginDate.action";
    public static final String URL_UPDATE_COOKIES = "techcomp/security/saltkey.jsp";
    public static final String URL_PICK = "matePick";
    public static final String URL_OES_MATERIAL_INVENTORY = "mate/queryStockatkeOrder";
    public static final String URL_HRP_MATERIAL_INVENTORY = "getIsNotCheck";
    public static final String URL_HOSPITAL_AUTHORIZED_INFO = "authorizedInfo";


    public static final String URL_GET_ONLINE_TIME = "onlineTime";
    public static final String URL_GET_ERP_COST_OF_APPROVE = "getTaskList";
    public static final String URL_GET_ERP_IS_NOT_CHECK = "getIsNotCheck";
    public static final String URL_GET_NO_CHECK_MATE_VERDOR_LIST = "getNoCheckMateVendorList";
    public static final String URL_GET_ERP_EQUIP_FAILURE_BILL_LIST = "getErpEquiManageFailureBillList";
    public static final String URL_GET_ERP_EQUIP_WOH = "getEquiWo";
    public static final String URL_GET_ERP_GCS_EQUIP_WOH = "getGcsEquiWoH";

    // 在此处添加情况特殊的接口  (如：oes登录一个接口返回 2种类型的json，则需要用两个bean作参数接收)
    public static final String URL_LOGIN_ENC = "common/commondc/openservice!enterEnc.action";
    public static final String URL_COMMON_POST = "common/commondc/openservice!post.action";
    public static final String URL_COST_OF_APPROVE =  "common/commondc/commonService!post.action";
    public static final String URL_JAVA_SPRING_CHECK = "j_spring_security_check";
    public static final String URL_MERGE_PASSWORD = "sysPlatform/orgAuthor/operatedPassword!changePassword.action";
    public static final String URL_GET_COMMON_MODULE = "module";

    /**
     * 修改密码
     */
    public static final String URL_RESET_PASSWORD = "common/commondc/commonService!changePassword.action";
    /**
     * 判断密码复杂度
     */
    public static final String URL_GET_SYS_PASSWORD_CHANGE_CONFIG = "common/commondc/commonService!getSysPasswordChangeConfig.action";
    /**
     * 新老接口兼容
     * 发送验证码
     */
    public static final String URL_SEND_CHECK_CODE = "common/commondc/commonService!getverify.action";
    /**
     * 新老接口兼容
     * 校验验证码
     */
    public static final String URL_CHECK_VERIFY_CODE = "common/commondc/commonService!checkVerificationCode.action";
    // 保存复制码
    public static final String URL_SET_USER_LOGIN_INFO = "common/commondc/commonService!setUserLoginInfo.action";

    /**
     * All four flags are false constants.
     */
    public static class MockConfig {
        /**
         * 修改密码
         */
        public static final boolean FLAG_URL_RESET_PASSWORD = false;

        /**
         * 判断密码复杂度
         */
        public static final boolean FLAG_URL_GET_SYS_PASSWORD_CHANGE_CONFIG = false;

        /**
         * 新老接口兼容
         * 发送验证码
         */
        public static final boolean URL_SEND_CHECK_CODE = false;

        /**
         * 新老接口兼容
         * 校验验证码
         */
        public static final boolean URL_CHECK_VERIFY_CODE = false;
    }

    public static void setOesHrpHostBaseUrl(String hosts){
        if(hosts.endsWith("/")){
            sOesHrpHost = hosts;
        }else {
            sOesHrpHost = hosts + "/";
        }
        // The raw argument is persisted, not the slash-normalized one; the getter adds the slash
        // again when it reloads it.
        PreferenceHelper.getInstance().saveBaseUrl(hosts);
    }

    public static String getOesHrpHostBaseUrl() {
        // Reloads lazily from preferences when nothing was set earlier in this process.
        if (TextUtils.isEmpty(sOesHrpHost)) {
            sOesHrpHost = PreferenceHelper.getInstance().getBaseUrl();
        }
        // Still empty means no host is known. It returns "" rather than "/", and a Retrofit built
        // on "" fails.
        if (TextUtils.isEmpty(sOesHrpHost)) {
            return "";
        }
        // Normalizes a persisted value saved without a slash and caches the result, so the next
        // call skips the reload.
        if (!sOesHrpHost.endsWith("/")) {
            sOesHrpHost+="/";
        }
        return sOesHrpHost;
    }
}
