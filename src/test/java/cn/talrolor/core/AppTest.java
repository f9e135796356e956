package cn.talrolor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import cn.talrolor.core.utils.UIUtil;
import cn.talrolor.core.web.AndroidInterface;

import org.junit.Test;

public class AppTest extends AppTestBase {

    @Test
    public void startsAndLoadsTheWebApp() {
        AndroidInterface bridge = start();
        assertNotNull(bridge);
        assertEquals(UIUtil.url(), loadedUrl());
        System.out.println("Started " + activity.getClass().getName() + ", WebView loaded " + loadedUrl()
                + ", bridge \"android\": " + bridge.getClass().getName());
    }

    @Test
    public void backKeyGoesBackInTheWebViewElseFinishes() {
        start();
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherSchemesGoToTheSystemAndWebPagesStay() {
        start();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10086"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
        assertEquals(UIUtil.url(), loadedUrl());

        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/a"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
