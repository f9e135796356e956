/*
 * Forwards both file-chooser entry points of the WebView to the OpenFileChooserCallBack given at
 * construction, and holds no state of its own.
 */
package cn.talrolor.core.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.talrolor.core.interfaze.OpenFileChooserCallBack;

/**
 * Hands the page's file inputs to the activity.
 */
public class MyWebChromeClient extends WebChromeClient {

    private final OpenFileChooserCallBack callBack;

    public MyWebChromeClient(OpenFileChooserCallBack callBack) {
        this.callBack = callBack;
    }

    // Called by the WebView of Android 4.1 to 4.4
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        callBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        callBack.openFileChooser5CallBack(webView, filePathCallback, fileChooserParams);
        // Returning true tells the WebView that filePathCallback will be answered. The callback's
        // owner must call onReceiveValue once, with null when nothing is picked.
        return true;
    }
}
