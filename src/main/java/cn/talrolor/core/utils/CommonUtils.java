/*
 * Builds a photo file name from the current time.
 */
package cn.talrolor.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * A photo's file name from the current date and time.
     */
    public static String getPhotoFileName() {
        // The quoted IMG is literal, and Locale.US keeps the digits ASCII. Two photos taken within
        // the same second get the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
