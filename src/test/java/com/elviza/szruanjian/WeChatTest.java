/*
 * Delivers WeChat login and pay responses to the two entry activities through the SDK's
 * MMessageActV2 channel. Each test checks that the screen closes itself, shows the matching toast
 * and posts on RxBus only under the expected code. RxBus subscriptions are opened as TestObservers
 * before any delivery and disposed at the end of each test. login and pay build SDK response
 * objects with just an error code and, for login, the code.
 */
package com.elviza.szruanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dqh.basemoudle.rxbus.RxBus;
import com.elviza.szruanjian.wxapi.WXEntryActivity;
import com.elviza.szruanjian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.TestObserver;

/** WeChat login and pay callbacks, delivered through the SDK as WeChat sends them, and RxBus delivery by code. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private static SendAuth.Resp login(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** Delivers resp to the entry activity as WeChat does: the SDK's own message channel builds the intent. */
    private static <A extends Activity> A fromWeChat(Class<A> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // toBundle writes the response type and fields under the SDK's own keys, so the receiving
        // side can rebuild the response from the intent extras.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // send must report success. Under Robolectric the activity start it makes is only recorded
        // on the application, so the intent is read from there and the activity is built by hand.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void loginCallback() {
        // Codes 10067 and 10066 are subscribed side by side, so each delivery proves it reaches
        // only its own code.
        TestObserver<String> login = RxBus.getDefault().toObservable(10067, String.class).test();
        TestObserver<String> payBus = RxBus.getDefault().toObservable(10066, String.class).test();

        WXEntryActivity ok = fromWeChat(WXEntryActivity.class, login(BaseResp.ErrCode.ERR_OK, "code-1"));
        assertTrue(ok.isFinishing());
        // A successful login posts the auth code string exactly once.
        login.assertValues("code-1");
        payBus.assertNoValues();

        WXEntryActivity cancel = fromWeChat(WXEntryActivity.class, login(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertTrue(cancel.isFinishing());
        // The latest toast is checked after each failure code, so each code must replace the
        // previous text.
        assertEquals("您已取消登录!", ShadowToast.getTextOfLatestToast());

        WXEntryActivity denied = fromWeChat(WXEntryActivity.class, login(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertTrue(denied.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        // A pay response reaching the login screen only closes it.
        WXEntryActivity other = fromWeChat(WXEntryActivity.class, pay(BaseResp.ErrCode.ERR_OK));
        assertTrue(other.isFinishing());
        // Still one value: the pay response added nothing to the login stream.
        login.assertValueCount(1);
        payBus.assertNoValues();

        // An intent that carries no WeChat response: the SDK answers false and the screen closes.
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // newIntent goes to the running activity's onNewIntent, so this covers a later intent that
        // the SDK cannot parse.
        controller.newIntent(new Intent("no.wechat.response"));
        assertTrue(controller.get().isFinishing());
        // Disposing the subscriptions keeps them from receiving posts made by other tests.
        login.dispose();
        payBus.dispose();
    }

    @Test
    public void payCallbackAndBusCodes() {
        TestObserver<String> payBus = RxBus.getDefault().toObservable(10066, String.class).test();
        TestObserver<String> login = RxBus.getDefault().toObservable(10067, String.class).test();
        // An Integer subscription on the pay code checks that the bus filters by type as well as
        // code, so the String event must not reach it.
        TestObserver<Integer> wrongType = RxBus.getDefault().toObservable(10066, Integer.class).test();

        WXPayEntryActivity ok = fromWeChat(WXPayEntryActivity.class, pay(BaseResp.ErrCode.ERR_OK));
        assertTrue(ok.isFinishing());
        // A successful payment posts an empty string, not a code.
        payBus.assertValues("");
        login.assertNoValues();
        wrongType.assertNoValues();

        WXPayEntryActivity cancel = fromWeChat(WXPayEntryActivity.class, pay(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(cancel.isFinishing());
        assertEquals("您已取消付款!", ShadowToast.getTextOfLatestToast());

        WXPayEntryActivity failed = fromWeChat(WXPayEntryActivity.class, pay(BaseResp.ErrCode.ERR_COMM));
        assertTrue(failed.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        // A login response reaching the pay screen closes it and posts nothing new on either
        // stream.
        WXPayEntryActivity other = fromWeChat(WXPayEntryActivity.class, login(BaseResp.ErrCode.ERR_OK, "x"));
        assertTrue(other.isFinishing());
        payBus.assertValueCount(1);
        login.assertNoValues();
        payBus.dispose();
        login.dispose();
        wrongType.dispose();
    }
}
