package com.dqh.basemoudle.wxlogin;

import android.content.Intent;

import com.dqh.basemoudle.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat sign-in callback helper: hands an incoming intent to the WeChat SDK. */
public class LoginTools {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /** Returns the SDK's answer: false when the intent carries no WeChat response. */
    public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.Companion.getInstance(), WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        return api.handleIntent(intent, handler);
    }
}
