/*
 * Robolectric tests of the app started from MainActivity. They cover the first page and the
 * JavaScript bridge, back-key handling, which links leave the WebView, and the customer display on
 * a presentation screen. Each test starts a fresh activity through AppTestBase.start, and the base
 * class tears it down afterwards.
 */
package cn.talrolor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talrolor.core.activity.MiniActivity;
import cn.talrolor.core.utils.UIUtil;
import cn.talrolor.core.web.AndroidInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplayManager;

public class AppTest extends AppTestBase {

    @Test
    public void startsAndLoadsTheWebApp() {
        AndroidInterface bridge = start();
        // Non-null means MainActivity registered AndroidInterface under the name android during
        // setup.
        assertNotNull(bridge);
        assertEquals(UIUtil.url(), loadedUrl());
        System.out.println("Started " + activity.getClass().getName() + ", WebView loaded " + loadedUrl()
                + ", bridge \"android\": " + bridge.getClass().getName());
    }

    @Test
    public void backKeyGoesBackInTheWebViewElseFinishes() {
        start();
        // Faking the history lets one activity cover both branches of onBackPressed.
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
        // A non-web scheme returns true and leaves the WebView's URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10086"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
        assertEquals(UIUtil.url(), loadedUrl());

        // A web URL returns false, so the WebView loads it itself and no intent is started.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/a"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void customerDisplayShowsTheConsumerPageOnTheSecondScreen() {
        start();
        // With no added display, nothing is listed for presentations.
        assertFalse(UIUtil.isHaveMiniScreen());
        int id = ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL);
        Display display = ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(id);
        // Only with FLAG_PRESENTATION does the display appear under DISPLAY_CATEGORY_PRESENTATION.
        shadowOf(display).setFlags(Display.FLAG_PRESENTATION);
        assertTrue(UIUtil.isHaveMiniScreen());

        MiniActivity mini = new MiniActivity(activity, display, UIUtil.url() + "/#/consumer");
        mini.show();
        WebView page = mini.findViewById(R.id.webView);
        // The WebView's context comes from the presentation, so its display is the one added
        // above.
        assertEquals(id, page.getContext().getDisplay().getDisplayId());
        assertEquals(UIUtil.url() + "/#/consumer", shadowOf(page).getLastLoadedUrl());
    }
}
