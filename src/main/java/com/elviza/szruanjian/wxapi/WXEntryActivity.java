/*
 * Receives the result of a WeChat SDK login request and turns it into an app event. onCreate and
 * onNewIntent pass the current intent to LoginTools.handleIntent, with this activity as the
 * handler argument. On success, onResp posts the authorization code on RxBus under tag 10067; on
 * cancel or error it shows a toast instead.
 */
package com.elviza.szruanjian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dqh.basemoudle.rxbus.RxBus;
import com.dqh.basemoudle.wxlogin.LoginTools;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginTools.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before the handler call so that getIntent below returns the new intent,
        // not the one that first started the activity.
        setIntent(intent);
        // A false result from LoginTools closes the activity at once.
        if (!LoginTools.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every branch below finishes the activity. The cast to SendAuth.Resp is reached only
        // after the type check confirms an auth response.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = ((SendAuth.Resp) baseResp).code;
                RxBus.getDefault().post(10067, code);
                this.finish();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(WXEntryActivity.this, "您已取消登录!", Toast.LENGTH_SHORT).show();
                this.finish();
            } else {
                Toast.makeText(WXEntryActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                this.finish();
            }

        } else {
            this.finish();
        }
    }

}
