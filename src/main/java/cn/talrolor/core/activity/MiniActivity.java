/*
 * A Presentation that fills the given display with a WebView showing the url passed at
 * construction. The page loads in onCreate, which runs when the presentation is shown.
 */
package cn.talrolor.core.activity;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.webkit.WebView;

import cn.talrolor.core.R;

/**
 * The customer display: the web app's consumer page on the second screen.
 */
public class MiniActivity extends Presentation {

    private final String url;

    public MiniActivity(Context outerContext, Display display, String url) {
        super(outerContext, display);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini);
        WebView webView = findViewById(R.id.webView);
        // Both settings are turned on before loadUrl, so the first load already has them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }
}
