/*
 * Callback through which MyWebChromeClient hands a page's file-input request to the activity. One
 * method serves the older single-Uri path; the other serves the Uri-array path with chooser
 * parameters.
 */
package cn.talrolor.core.interfaze;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Asked by the WebView's chrome client when the page's file input wants a file.
 */
public interface OpenFileChooserCallBack {

    void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams);
}
