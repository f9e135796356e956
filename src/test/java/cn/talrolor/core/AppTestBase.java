/*
 * Shared setup for the Robolectric tests. start builds and resumes MainActivity with the chosen
 * permissions granted. loadedUrl and answerPermissions drive the main looper so that posted work
 * runs. destroy ends the activity after each test.
 */
package cn.talrolor.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;


import cn.talrolor.core.activity.MainActivity;
import cn.talrolor.core.web.AndroidInterface;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity through the manifest and reads what its WebView loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected AndroidInterface start(String... grantedPermissions) {
        Application application = RuntimeEnvironment.getApplication();
        // Granted before setup, so the activity finds them already granted on creation; any
        // permission not listed counts as denied.
        shadowOf(application).grantPermissions(grantedPermissions);
        // setup runs create, start, post-create, resume and visible in order.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return (AndroidInterface) shadowOf(activity.webView).getJavascriptInterface("android");
    }

    protected String loadedUrl() {
        // Work posted to the main looper, such as a deferred load, runs only when the test idles
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /** Answers the permission request the app made, as the system's dialog would. */
    protected void answerPermissions(String[] permissions, int result) {
        // Robolectric models the permission dialog as an activity started for result, so the
        // request is taken from there.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        int[] results = new int[permissions.length];
        // Every permission gets the same answer.
        java.util.Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, MainActivity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroy() {
        // Null when a test failed before it called start.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }
}
