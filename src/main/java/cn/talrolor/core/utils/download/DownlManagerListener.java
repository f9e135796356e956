/*
 * Callbacks of DownloadManager. onPrepare runs on the caller's thread before the fetch; then
 * exactly one of onSuccess or onFailed runs on the main thread.
 */
package cn.talrolor.core.utils.download;

public interface DownlManagerListener {

    void onSuccess(String fileName);

    void onFailed(Throwable throwable);

    void onPrepare();
}
