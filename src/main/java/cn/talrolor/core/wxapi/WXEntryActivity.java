/*
 * Receives WeChat's callback intent, lets the SDK turn it into calls on this handler, and finishes
 * at once without showing anything. Only a successful login response is forwarded, as a MyEvent
 * keyed WXLogin with the auth code as its message. Failures, cancels and other responses post
 * nothing.
 */
package cn.talrolor.core.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.talrolor.core.utils.MyEvent;
import cn.talrolor.core.utils.UIUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to the login request: a successful SendAuth.Resp posts MyEvent("WXLogin", code).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same app id as the request sent in AndroidInterface.wxLogin.
        WXAPIFactory.createWXAPI(this, UIUtil.wxAppId(), false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new MyEvent("WXLogin", ((SendAuth.Resp) resp).code));
        }
    }
}
