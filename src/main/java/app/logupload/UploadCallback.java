/*
 * Receives an upload's start, its success URL, an error code with message, and byte progress.
 */
package app.logupload;

public interface UploadCallback {
    void onStart();

    void onSuccess(String url);

    void onError(int code, String message);

    void onProgress(long bytesWritten, long totalSize);

}
