/*
 * Singleton that holds the server address and login settings from the default SharedPreferences
 * and builds full request URLs from them. setUpInit copies scheme, host, port, path and the
 * encryption flag from the bundled server_address.properties asset into those preferences. obtain
 * then loads the preferences into fields. obtain runs in the constructor and again on every
 * EventObjects posted to the Otto bus, so setUpInit's values reach the fields only after the next
 * obtain. Each URL getter appends a fixed path to getFullRootUrl, or to getServerRootUrl for the
 * version check. isChanged reports once whether a reload changed the login type or scheme type.
 */
package com.welvitix.base.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.event.EventObjects;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerConfig {
    private static final String TAG = ServerConfig.class.getSimpleName();
    private static final String COMMON_POST = "/common/commondc/openservice!post.action";
    private static final String COMMON_SESSION_POST = "/common/commondc/commonService!post.action";
    private static final String GET_USER_LOGIN_INFO = "/common/commondc/commonService!getUserLoginInfo.action";
    private static final String SET_USER_LOGIN_INFO = "/common/commondc/commonService!setUserLoginInfo.action";
    private static final String COMMON_UPLOAD_POST_H5 = "/common/commondc/h5uploader!uploader.action";
    public static final String COMMON_POST_UPLOAD = "/common/commondc/openservice!postfile.action";
    /**
     * Kept as a string; getLoginType parses it and returns 0 when it is not a number.
     */
    protected String loginType;
    private boolean enc;

    /**
     * 手势锁开关
     */
    private boolean lockOpen;

    /**
     * isObtained stays false until the first obtain finishes, so the constructor's load never
     * counts as a change. isChanged stays true until isChanged() reads it.
     */
    private boolean isObtained;
    private boolean isChanged;

    protected ServerConfig() {
        loginType = "0";
        schema = null;
        schemaType = null;
        ipHandworkSet = null;
        portHandworkSet = null;
        rootHandworkSet = null;
        isObtained = false;
        isChanged = false;

        // Fields are loaded before the bus registration, so config events can only reload an
        // instance that is already filled in.
        obtain(BaseApplication.getAppContext());
        BaseApplication.getEventBus().register(this);
    }

    @Subscribe
    public final void onConfigChanged(EventObjects e) {
        Log.i(TAG, "Otto recv: onConfigChanged: " + ServerConfig.this.toString());
        obtain(BaseApplication.getAppContext());
    }

    private static ServerConfig sInstance;

    public static ServerConfig buildInstance() {
        // The first call builds the instance, which loads preferences and subscribes to the event
        // bus.
        if (sInstance == null) {
            synchronized (ServerConfig.class) {
                if (sInstance == null) {
                    sInstance = new ServerConfig();
                }
            }
        }
        return sInstance;
    }

    public final void setUpInit(Context context) {
        Log.v(TAG, "setUpInit()");
        //初始化服务器地址
        Properties config = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("server_address.properties");
            config.load(inputStream);
            String scheme = config.getProperty("scheme");
            String host = config.getProperty("host");
            String port = config.getProperty("port");
            String path = config.getProperty("path");
            String enc = config.getProperty("enc");

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

            // Only keys that are present and non-empty overwrite stored preferences. Any scheme
            // other than exactly "http" is recorded as type "1", which obtain turns into https.
            if (!TextUtils.isEmpty(scheme)) {
                String schemeTypeValue;
                if ("http".equals(scheme)) {
                    schemeTypeValue = "0";
                } else {
                    schemeTypeValue = "1";
                }
                pref.edit().putString("schema_type", schemeTypeValue).apply();
            }

            if (!TextUtils.isEmpty(host)) {
                pref.edit().putString("pref_server_ip", host).apply();
            }

            if (!TextUtils.isEmpty(port)) {
                pref.edit().putString("pref_server_port", port).apply();
            }

            if (!TextUtils.isEmpty(path)) {
                pref.edit().putString("pref_server_root", path).apply();
            }

            if (!TextUtils.isEmpty(enc)) {
                // Encryption is turned on only when the property is exactly "1"; any other
                // non-empty value stores false.
                pref.edit().putBoolean("encrypt_config", "1".equals(enc)).apply();
            }

        } catch (IOException e) {
            // A missing or unreadable asset is logged and no preference is written, because every
            // write comes after load succeeds.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public final void obtain(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // The previous values are kept so a change can be detected after the first load.
        String oldLoginType = loginType;
        String oldSchemaType = schemaType;

        loginType = pref.getString("login_type", "0");
        schemaType = pref.getString("schema_type", "0");
        schema = "0".equals(schemaType) ? "http://" : "https://";
        ipHandworkSet = pref.getString("pref_server_ip", "");
        portHandworkSet = pref.getString("pref_server_port", "");
        rootHandworkSet = pref.getString("pref_server_root", "");
        enc = pref.getBoolean("encrypt_config",false);
       // The pattern lock defaults to on when it has never been set.
       lockOpen = pref.getBoolean("pref_patternlock_switch",true);

        // Only a change in login type or schema type sets the flag; changes to host, port or root
        // do not.
        if (isObtained && (!TextUtils.equals(oldLoginType, loginType) || !TextUtils.equals(oldSchemaType, schemaType))) {
            isChanged = true;
        }
        Log.i(TAG, "obtain: ipHandworkSet=" + ipHandworkSet + ":" + portHandworkSet + "/" + rootHandworkSet + "    enc: "+enc);

        isObtained = true;
    }

    public final boolean isChanged() {
        // Read and clear: after a detected change this returns true once and then false until the
        // next change.
        boolean changed = isChanged;
        isChanged = false;
        return changed;
    }

    public final int getLoginType() {
        try {
            return Integer.parseInt(loginType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void setLoginType(final String loginType) {
        // An unchanged value skips the write. Null or empty input is stored as "0".
        if (this.loginType.equals(loginType)) {
            return;
        }
        this.loginType = TextUtils.isEmpty(loginType) ? "0" : loginType;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
        pref.edit().putString("login_type", this.loginType).apply();
    }

    protected String schema;
    private String schemaType;
    public final String getHost() {
        return getHostHandworkSet();
    }

    public final boolean getEncConfig(){
        return enc;
    }

    /**
     * Updates the field at once and persists it, so unlike setUpInit it does not need an obtain to
     * take effect.
     */
    public final void setEncConfig(Context context,boolean enc){
        this.enc = enc;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putBoolean("encrypt_config",enc).apply();
    }

    private String ipHandworkSet;
    public final String getHostHandworkSet() {
        return ipHandworkSet;
    }


    private String portHandworkSet;
    private String rootHandworkSet;

    public final int getPort() {
        try {
            // An empty or non-numeric port falls back to the scheme default: 443 for https, 80
            // otherwise. A digits-only value too large for int throws, is caught, and also falls
            // back.
            if (!TextUtils.isEmpty(portHandworkSet) && TextUtils.isDigitsOnly(portHandworkSet)) {
                return Integer.parseInt(portHandworkSet);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "https://".equals(schema) ? 443 : 80;
    }

    public final String getFullRootUrl() {
        String p = "";
        if (!TextUtils.isEmpty(portHandworkSet)) {
            p = ":" + portHandworkSet;
        }

        String r;
        if (TextUtils.isEmpty(rootHandworkSet)) {
            return schema + ipHandworkSet + p;
        } else {
            r = "/" + rootHandworkSet;
            return schema + ipHandworkSet + p + r;
        }
    }

    public String getFullCommonUrl() {
        return getFullRootUrl() + COMMON_POST;
    }

    public String getFullCommonSessionUrl() {
        return getFullRootUrl() + COMMON_SESSION_POST;
    }

    public String getUserLoginInfoUrl() {
        return getFullRootUrl() + GET_USER_LOGIN_INFO;
    }

    public String setUserLoginInfoUrl() {
        return getFullRootUrl() + SET_USER_LOGIN_INFO;
    }

    public String getCommonUploadPostH5() {
        return getFullRootUrl() + COMMON_UPLOAD_POST_H5;
    }

    public String getFullCommonUploadUrl() {
        return getFullRootUrl() + COMMON_POST_UPLOAD;
    }

    private static final String LOGIN_POST = "/webservices/login";

    public final String getLoginUrl() {
        return getFullRootUrl() + LOGIN_POST;
    }

    private static final String LOAD_FILE = "/common/commondc/openservice!getfile.action";

    public String getFullLoadFileUrl(String key) {
        // key is appended as given, without URL encoding.
        return this.getFullRootUrl() + LOAD_FILE + "?isview=1&valid=12d&fileinfo=" + key;
    }

    public String getFullLoadFileByPathUrl(String key) {
        // As above, filePath is appended without encoding.
        return this.getFullRootUrl() + "/common/commondc/openservice!getFileByPath.action" + "?isView=true&filePath=" + key;
    }

    private static final String GET_SYSCOPY = "/getSysCopyYs";

    public String getSysCopyUrl() {
        return this.getFullRootUrl() + GET_SYSCOPY;
    }

    private static final String POST_EQUIP_GS = "/getEquiGS";

    public String getEquipGsUrl() {
        return this.getFullRootUrl() + POST_EQUIP_GS;
    }

    private static final String KEY_URL = "/techcomp/security/saltkey.jsp";

    public String getFullRequestDesKeyUrl() {
        return getFullRootUrl() + KEY_URL;
    }

    private static final String INTERNAL_UPDATE = "/pdaApp/pdaApp.apk";

    public String getInternalUpdateUrl() {
        return getFullRootUrl() + INTERNAL_UPDATE;
    }

    /**
     * 获取服务器地址，带工程名
     */
    public String getServerRootUrl() {
        String rootUrl = schema + getHostHandworkSet() + ":" + getPort();
        rootUrl += "/" + rootHandworkSet.split("/")[0];
        return rootUrl;
    }

    private static final String INV_INFO = "/getInvInfo";

    public String getInvInfoUrl() {
        return getFullRootUrl() + INV_INFO;
    }

    private static final String SUBMIT_MATE_LIST = "/generateBusiBill";

    public String submitMateList() {
        return getFullRootUrl() + SUBMIT_MATE_LIST;
    }

    private static final String LOAD_TRANSFER_IN_MAIN = "/scanTransferIn";

    public String getLoadTransferInMain() {
        return getFullRootUrl() + LOAD_TRANSFER_IN_MAIN;
    }

    private static final String LOAD_TRANSFER_IN_DETAIL = "/transferInDetail";

    public String getLoadTransferInDetail() {
        return getFullRootUrl() + LOAD_TRANSFER_IN_DETAIL;
    }

    private static final String LOAD_TRANSFER_IN_LIST = "/transferInList";

    public String getLoadTransferInList() {
        return getFullRootUrl() + LOAD_TRANSFER_IN_LIST;
    }

    private static final String CONFIRM_TRANSFER_IN = "/confirmTransferIn";

    public String getConfirmTransferIn() {
        return getFullRootUrl() + CONFIRM_TRANSFER_IN;
    }

    private static final String HISTORY = "/queryHistory";

    public String getHistory() {
        return getFullRootUrl() + HISTORY;
    }

    private static final String DEPT_USER = "/getDeptUser";

    public String getDeptUser() {
        return getFullRootUrl() + DEPT_USER;
    }

    private static final String PLATFORM_LOGIN = "/j_spring_security_check";

    public String getPlatformLoginUrl() {
        return getFullRootUrl() + PLATFORM_LOGIN;
    }

    private static final String UPDATE_VERSION = "/getAppVersion";

    public String getUpdateVersion() {
        // Built on getServerRootUrl, so it uses the first root segment and an explicit port rather
        // than the full root.
        return getServerRootUrl() + UPDATE_VERSION;
    }

    private static final String EXCH_STORE = "/getExchStoreCode";

    public String getExchStoreUrl() {
        return this.getFullRootUrl() + EXCH_STORE;
    }


    public boolean getLockOpen(){
        return  lockOpen;
    }

    public String getHXUpdateUrl(){
        // Returns the same address as getFullCommonUrl.
        return getFullRootUrl() + COMMON_POST;
    }
}
