/*
 * Starts uploads and exposes their outcome as LiveData. Images go through UploadManager's Rx
 * chain, with results switched to the main thread and posted by UploadSubscriber. Audio and video
 * go through UploadClient as mp3 or mp4, with an UploadCallbackAdapter posting the result.
 */
package app.upload;

import androidx.lifecycle.MutableLiveData;

import app.net.result.Resource;
import m.a.upload.UploadClient;

public class UploadViewModel {

    public MutableLiveData<Resource> resultLiveData = new MutableLiveData<>();
    /**
     * Fed only on the image path, through ProgressUploadListener and ViewModelProgressListener.
     */
    public MutableLiveData<Float> progressLiveData = new MutableLiveData<>();
    public ProgressListener progressListener = new ViewModelProgressListener(this);

    public void uploadImage(String filePath) {
        UploadManager.getInstance().upload(new UploadRequest(filePath), progressListener)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UploadSubscriber(this));
    }

    public void uploadAudio(String filePath) {
        uploadFile("mp3", filePath);
    }

    public void uploadVideo(String filePath) {
        uploadFile("mp4", filePath);
    }

    private void uploadFile(String type, String filePath) {
        UploadClient.getInstance().upload(type, filePath, new UploadCallbackAdapter(this));
    }
}
