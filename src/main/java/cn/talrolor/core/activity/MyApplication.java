/*
 * Keeps the single application instance in a static field for code that has no Context, and
 * watches the lifecycle of every activity. When any activity resumes while a payment flag is set,
 * it posts a matching MyEvent on the default EventBus, so that subscribers learn the user is back.
 */
package cn.talrolor.core.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.talrolor.core.utils.MyEvent;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static MyApplication instance;

    // Set while the page waits for the user to come back from the Alipay or WeChat Pay app
    public boolean aliPay;
    public boolean wxPay;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registering here covers every activity from the first one on.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Back from a payment app: ask the page to check the payment
        if (aliPay) {
            EventBus.getDefault().post(new MyEvent("Alipay", ""));
        }
        // The flags are checked separately and neither is reset here. Each resume posts again
        // while a flag stays true, and both events go out when both flags are set.
        if (wxPay) {
            EventBus.getDefault().post(new MyEvent("Wxpay", ""));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
