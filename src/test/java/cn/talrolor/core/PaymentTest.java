/*
 * Covers three routes out of the page: Alipay and WeChat Pay, Tonglian pay, and WeChat login.
 * After aliPay or wxPay, the next resume of the activity, which is how returning from the payment
 * app looks, loads reqSeqId with the id passed in, and the matching MyApplication flag reads false
 * afterwards. tonglianPay starts an activity for a result with the request JSON, and the RESPONSE
 * extra it returns reaches the page through getPay. A WeChat login answer travels through the
 * WeChat SDK into WXEntryActivity, and only a successful one loads codeCallback.
 */
package cn.talrolor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.talrolor.core.activity.MainActivity;
import cn.talrolor.core.activity.MyApplication;
import cn.talrolor.core.utils.UIUtil;
import cn.talrolor.core.web.AndroidInterface;
import cn.talrolor.core.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class PaymentTest extends AppTestBase {

    /**
     * A pause followed by a resume stands for the user coming back from the payment app. The
     * return value is the last URL loaded after that.
     */
    private String backFromPaymentApp() {
        controller.pause().resume();
        return loadedUrl();
    }

    @Test
    public void comingBackFromAlipayOrWechatPayAsksThePageToCheck() {
        AndroidInterface bridge = start();
        // With no payment pending, the resume loads nothing new, so the last URL is still
        // UIUtil.url().
        assertEquals(UIUtil.url(), backFromPaymentApp());

        bridge.aliPay("S1");
        assertEquals("javascript:reqSeqId('S1')", backFromPaymentApp());
        assertFalse(MyApplication.getInstance().aliPay);

        // The S1 answer was already given on the previous resume, so this resume answers W2 alone.
        bridge.wxPay("W2");
        assertEquals("javascript:reqSeqId('W2')", backFromPaymentApp());
        assertFalse(MyApplication.getInstance().wxPay);
    }

    @Test
    public void tonglianPayResultGoesToThePage() {
        start().tonglianPay("{\"amt\":1}");
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE_TONGLIAN_PAY, pay.requestCode);
        assertEquals("{\"amt\":1}", pay.intent.getStringExtra("REQUEST"));
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE", "{\"code\":\"00\"}"));
        // A JSON response is passed into getPay unquoted.
        assertEquals("javascript:getPay({\"code\":\"00\"})", loadedUrl());
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE", "paid in full"));
        // Text that is not JSON is quoted instead: paid in full becomes "paid in full".
        assertEquals("javascript:getPay(\"paid in full\")", loadedUrl());
        // A result with null data carries no RESPONSE, so nothing is loaded and the previous
        // getPay URL stays last.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:getPay(\"paid in full\")", loadedUrl());
    }

    /** WeChat answers the login request by starting the app's WXEntryActivity. */
    private void wechatAnswers(int errCode) {
        // Builds the response the way the WeChat SDK packs it: a SendAuth.Resp written into a
        // Bundle and sent to this app's package. The test chooses errCode, and the login code is
        // always "C9".
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "C9";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        Application application = RuntimeEnvironment.getApplication();
        MMessageActV2.send(application, args);
        // Robolectric records the activity that send starts instead of launching it, so the intent
        // is taken back here and WXEntryActivity is built from it by hand.
        Intent answer = shadowOf(application).getNextStartedActivity();
        // The SDK's receiving side checks this token extra, so it is added before WXEntryActivity
        // sees the intent.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup runs WXEntryActivity through create, start and resume, so the response is handled
        // before this call returns.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    @Test
    public void wechatLoginCodeGoesToThePage() {
        start();
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancelled login loads nothing, so the last URL is still UIUtil.url().
        assertEquals(UIUtil.url(), loadedUrl());
        wechatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("javascript:codeCallback('C9')", loadedUrl());
    }
}
