/*
 * Decides for each navigation whether the WebView loads the URL: http and https stay inside it,
 * and anything else becomes an ACTION_VIEW intent.
 */
package cn.talrolor.core.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talrolor.core.activity.MainActivity;

/**
 * Keeps web pages in the WebView and hands other links (tel:, alipays:, weixin: ...) to the system.
 */
public class MyWebViewClient extends WebViewClient {

    private final MainActivity activity;

    public MyWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix test is case-sensitive, so a scheme written in capitals goes to the system.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("WebView", "No app for " + url);
        }
        // Returns true even when no app handled the link, so the WebView never tries the scheme
        // itself and the page stays put.
        return true;
    }
}
