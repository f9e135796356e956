/*
 * Exposes methods to the page's JavaScript. Each marked method runs on a WebView background
 * thread, so it posts its work to the main thread of the MainActivity it was built with. Most
 * methods only forward to MainActivity. The payment methods store the page's session id on the
 * activity and raise a flag in MyApplication, whose resume callback then posts an event when the
 * user returns. wxLogin sends an authorization request whose answer arrives in WXEntryActivity.
 */
package cn.talrolor.core.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.talrolor.core.activity.MainActivity;
import cn.talrolor.core.activity.MyApplication;
import cn.talrolor.core.utils.UIUtil;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The native jobs the page calls as window.android. Calls arrive off the main thread
 * and run on it.
 */
public class AndroidInterface {

    // The Tonglian POS payment app
    public static final String TONGLIAN_PACKAGE = "com.allinpay.usdk";
    public static final String TONGLIAN_ACTIVITY = "com.allinpay.usdk.MainActivity";

    /**
     * Every call from the page runs against this one activity.
     */
    private final MainActivity activity;

    public AndroidInterface(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void scan() {
        activity.runOnUiThread(() -> activity.scan(MainActivity.REQUEST_CODE_SCAN_QRCODE));
    }

    @JavascriptInterface
    public void scanPos() {
        activity.runOnUiThread(() -> activity.scan(MainActivity.REQUEST_CODE_SCAN_QRCODE_POS));
    }

    @JavascriptInterface
    public void getLocation() {
        activity.runOnUiThread(activity::permissionCheck);
    }

    @JavascriptInterface
    public void nfc() {
        activity.runOnUiThread(activity::nfc);
    }

    @JavascriptInterface
    public void downLoad(String url) {
        activity.runOnUiThread(() -> activity.downLoadDatabase(url));
    }

    @JavascriptInterface
    public void aliPay(String sid) {
        activity.runOnUiThread(() -> {
            activity.alipaySid = sid;
            MyApplication.getInstance().aliPay = true;
        });
    }

    @JavascriptInterface
    public void wxPay(String sid) {
        activity.runOnUiThread(() -> {
            activity.wxpaySid = sid;
            MyApplication.getInstance().wxPay = true;
        });
    }

    @JavascriptInterface
    public void tonglianPay(String request) {
        activity.runOnUiThread(() -> {
            Intent intent = new Intent();
            // An explicit component, so only that package's activity receives the request. Its
            // answer comes back to the activity's onActivityResult under
            // REQUEST_CODE_TONGLIAN_PAY.
            intent.setClassName(TONGLIAN_PACKAGE, TONGLIAN_ACTIVITY);
            intent.putExtra("REQUEST", request);
            activity.startActivityForResult(intent, MainActivity.REQUEST_CODE_TONGLIAN_PAY);
        });
    }

    @JavascriptInterface
    public void wxLogin() {
        activity.runOnUiThread(() -> {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, UIUtil.wxAppId(), true);
            api.registerApp(UIUtil.wxAppId());
            SendAuth.Req req = new SendAuth.Req();
            // The answer, carrying the code, is handled by WXEntryActivity.
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            api.sendReq(req);
        });
    }
}
