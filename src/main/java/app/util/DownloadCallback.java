package app.util;

/**
 * What a download reports, on the main thread. Each method does nothing unless overridden.
 */
public class DownloadCallback {

    /** downloaded of total bytes so far, at the request's progress interval. */
    public void onProgress(int id, long downloaded, long total) {
    }

    /** The file is complete at filePath. */
    public void onSuccess(int id, String filePath) {
    }

    /** Every try failed: errorCode is the HTTP status, or 0 when no answer came. */
    public void onFailure(int id, int errorCode, String message) {
    }
}
