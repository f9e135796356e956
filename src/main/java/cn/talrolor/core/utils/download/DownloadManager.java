/*
 * download() reports onPrepare at once, then runs fetch on a new thread. fetch opens the URL,
 * refuses any status other than 200, and streams the body to a file named after the URL's last
 * path segment. The outcome goes back through a Handler on the main looper, so listener methods
 * never run on the worker thread. Each call to download starts its own thread.
 */
package cn.talrolor.core.utils.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import cn.talrolor.core.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a file over HTTP off the main thread into FileUtil.PATH.PATH_PHONE
 * and tells the listener on the main thread.
 */
public class DownloadManager {

    private final Handler mainHandler;
    private final String url;
    /**
     * Must be set before download(), which calls it straight away.
     */
    private DownlManagerListener listener;

    public DownloadManager(Context context, String url) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.url = url;
    }

    public DownloadManager setListener(DownlManagerListener listener) {
        this.listener = listener;
        return this;
    }

    public void download() {
        listener.onPrepare();
        new Thread(() -> {
            try {
                String path = fetch();
                mainHandler.post(() -> listener.onSuccess(path));
            } catch (Exception e) {
                // Any exception, runtime ones included, becomes onFailed, so nothing escapes the
                // worker thread.
                mainHandler.post(() -> listener.onFailed(e));
            }
        }).start();
    }

    private String fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode performs the request. An unreachable host throws here and ends in
            // onFailed.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // A URL whose path ends in report.doc gives report.doc. A URL with no path gives null,
            // hence the fallback name.
            String name = Uri.parse(url).getLastPathSegment();
            File file = FileUtil.createFile(FileUtil.PATH.PATH_PHONE, name == null ? "download" : name);
            // FileOutputStream truncates, so an earlier file of the same name is overwritten. A
            // non-200 answer never creates a file, because the status check comes first.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return file.getPath();
        } finally {
            connection.disconnect();
        }
    }
}
