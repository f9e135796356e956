/*
 * Gives static access to the application Context, to deployment settings and to the build flavor,
 * plus two device checks. The getters return constants fixed at build time. The flavor tests
 * compare BuildConfig.FLAVOR by exact string, so at most one of them is true for a build.
 * getContext and the device checks need MyApplication to have been created first.
 */
package cn.talrolor.core.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;

import cn.talrolor.core.BuildConfig;
import cn.talrolor.core.activity.MyApplication;

public class UIUtil {

    // Settings of a deployment: the web app's address, the AMap key and the WeChat app id
    private static final String URL = "http://localhost:8080";
    private static final String AMAP_APP_KEY = "";
    private static final String WX_APP_ID = "";

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static String url() {
        return URL;
    }

    public static String aMapAppKey() {
        return AMAP_APP_KEY;
    }

    public static String wxAppId() {
        return WX_APP_ID;
    }

    public static boolean isDriver() {
        // A flavor other than these four makes all four tests false.
        return "driver".equals(BuildConfig.FLAVOR);
    }

    public static boolean isCashier() {
        return "cashier".equals(BuildConfig.FLAVOR);
    }

    public static boolean isCtyw() {
        return "ctyw".equals(BuildConfig.FLAVOR);
    }

    public static boolean isBjw() {
        return "bjw".equals(BuildConfig.FLAVOR);
    }

    /**
     * Whether the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is on; both off gives false.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Whether a second screen for presentations is attached.
     */
    public static boolean isHaveMiniScreen() {
        DisplayManager manager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        // Only displays listed under the presentation category count. The built-in screen is not
        // among them, as the test with no added display shows.
        return manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }
}
