/*
 * Receives a float progress value during an image upload. ViewModelProgressListener posts it to
 * LiveData.
 */
package app.upload;

public interface ProgressListener {
    void onProgress(float progress);
}
