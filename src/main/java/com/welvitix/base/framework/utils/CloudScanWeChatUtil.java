/*
 * Opens a WeChat mini program. The caller's ICloudScanWeChat supplies the page path with
 * parameters, and the app id, program id and program type come from Constants and the manifest.
 */
package com.welvitix.base.framework.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvitix.base.framework.BaseApplication;

/**
 * 跳转到微信小程序
 */
public class CloudScanWeChatUtil {
    public interface ICloudScanWeChat {
        /**
         * @return 小程序页面路径及参数
         */
        String createParamsString();
    }

    public static void cloudScanWeChat(Context context, ICloudScanWeChat requestWeChat) {
        String appId = Constants.WECHAT_APP_ID;
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constants.APP_SMALL_PROGRAM_ID;
        req.path = requestWeChat.createParamsString();
        // Read as an int from manifest meta-data under wx_mini_program_type, so the program type
        // is set in the manifest rather than in code.
        req.miniprogramType = BaseApplication.getAppContext().getIntFromManifest(Constants.META_MANIFEST_KEYS.WX_MINI_PROGRAM_TYPE);// 0-正式，1-开发，2-预览
        api.sendReq(req);
    }
}
