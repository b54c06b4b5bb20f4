/*
 * Singleton that registers the app with the WeChat Open SDK and launches a WeChat mini program
 * through the registered API. The nested holder class delays construction, and with it
 * registration, until the first getInstance call. The JVM's class initialisation makes that single
 * creation thread-safe.
 */
package com.ixvalin.ultraslope.util;

import com.ixvalin.ultraslope.MApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatUtil {

    private static final String APPID = "YOUR_WECHAT_APP_ID";
    private static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID";

    private IWXAPI api;

    public static WeChatUtil getInstance() {
        return InnerClass.INSTANCE;
    }

    private static class InnerClass {
        private static final WeChatUtil INSTANCE = new WeChatUtil();
    }

    /**
     * Registration runs once, in the constructor, so api is set before openMiniProgram can be
     * reached.
     */
    private WeChatUtil() {
        regToWx();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(MApplication.INSTANCE, APPID, true); //true:支持
        api.registerApp(APPID);
    }

    public void openMiniProgram(){
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_USER_NAME; //填小程序原始id
        req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
        api.sendReq(req);
    }
}
