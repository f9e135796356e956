/*
 * Names the app's folders under external storage, and creates a file inside a folder after making
 * the folder.
 */
package cn.talrolor.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static class PATH {
        // The app's folder for downloads, under external storage
        public static final String PATH_PHONE = Environment.getExternalStorageDirectory() + "/talrolor/";
        // Photos taken for upload
        public static final String ETC_PHOTO = PATH_PHONE + "photo/";
    }

    /**
     * Makes the folder and the file in it, and returns the file.
     */
    public static File createFile(String folder, String name) {
        File dir = new File(folder);
        // mkdirs makes missing parents too. Its result is ignored, so a failure shows up only
        // later, when the file is written.
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            // An existing file is kept and returned as it is. An IOException is printed, and the
            // File is still returned.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
