/*
 * Holds shared string keys, scan broadcast actions, WeChat ids and a header map used across the
 * app. The private constructor keeps the class from being instantiated.
 */
package com.welvitix.base.framework.utils;

import java.util.HashMap;

/**
 * 常用常量
 */
public class Constants {
    public static final class SP_KEYS {
        public final static String FIRST_SETUP_INIT = "first_setup_init";
        public final static String HAS_NEW_APP_VERSION = "has_new_app_version";
        public final static String NEW_APP_VERSION_SHOW = "new_app_version_show";//记录最新版安装
        public final static String GUIDE_SHOW = "guide_show";
    }

    /**
     * Names of manifest meta-data entries. WX_MINI_PROGRAM_TYPE is read by CloudScanWeChatUtil
     * through getIntFromManifest.
     */
    public static final class META_MANIFEST_KEYS {
        public static final String URL_CLOUD_SERVER_BASE = "cloud_server_url";
        public static final String VH_SDK_SERVER_URL = "vh_sdk_server_url";
        public static final String WX_MINI_PROGRAM_TYPE = "wx_mini_program_type";
    }


    public static final String ACTION_PDA_INTENT = "com.welvitix.hightrack.ACTION_PDA";//PDA扫码接收广播的action
    public static final String ACTION_PDA_INTENT_PICKNOTE = "com.welvitix.oes.RECVR";
    public static final String ACTION_PDA_INTENT_COMMON = "com.welvitix.app.SCAN";//通用广播
    public static final String ACTION_PDA_INTENT_SZDXZYY = "android.intent.action.SCANRESULT"; // 二维码扫描广播接收action
    public static final String ACTION_PDA_INTENT_SEUIC = "com.android.server.scannerservice.broadcast";//二维码扫描广播接收action
    public static final String ACTION_PDA_INTENT_LACHESIS = "lachesis_barcode_value_notice_broadcast";//Lachesis RX8000Pro扫码广播
    public static final String ACTION_PDA_TC20 = "com.welvitix.tc20";
    public static final String ACTION_PDA_INTENT_BAYNEXUS = "SYSTEM_BAR_READ";//Baynexus 扫码广播action

    public static final int PLATFORM_TYPE_OES = 1;
    /**
     * Static map filled once in the static block below with the same MobileAccessCode header that
     * RequestInterceptor adds to each request. It stays mutable, so any caller can add or change
     * entries for everyone.
     */
    public static final HashMap<String, String> HEADERS = new HashMap<>();

    static {
        HEADERS.put("MobileAccessCode", "ViewHighPlatForm");
    }
    
    /**
     * Read by CloudScanWeChatUtil when it creates the WeChat API object.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";//微信 AppId

    /**
     * Set as the request's userName in CloudScanWeChatUtil to pick which mini program opens.
     */
    public static final String APP_SMALL_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";//微信小程序原始ID

    private Constants() {

    }
}
