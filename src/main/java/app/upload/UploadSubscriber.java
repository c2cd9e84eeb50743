/*
 * Turns the RspUpLoad from the image upload chain into a Resource on the view model's
 * resultLiveData, so the dialog sees a success carrying the url or an error.
 */
package app.upload;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;

import rx.Subscriber;

import app.net.result.Resource;

public class UploadSubscriber extends Subscriber<RspUpLoad> {

    public final UploadViewModel viewModel;

    public UploadSubscriber(UploadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        // A stream error is reported the same way as a failed result, carrying the throwable's
        // message.
        viewModel.resultLiveData.postValue(Resource.error(throwable.getMessage(), 0));
    }

    @Override
    public void onNext(RspUpLoad rspUpLoad) {
        if (rspUpLoad == null) {
            viewModel.resultLiveData.postValue(Resource.error("", 0));
            return;
        }
        // Only a successful result with a non-empty extracted url posts success. A successful
        // result without a usable url still posts an error with an empty message.
        if (rspUpLoad.success) {
            String url = UploadManager.getInstance().extractUrl(rspUpLoad);
            if (!TextUtils.isEmpty(url))
                viewModel.resultLiveData.postValue(Resource.success(url));
            else
                viewModel.resultLiveData.postValue(Resource.error("", 0));
        } else {
            viewModel.resultLiveData.postValue(Resource.error(rspUpLoad.errorMessage, 0));
        }
    }


}
