/*
 * Posts each progress value to the view model's progressLiveData. postValue accepts calls from the
 * io thread the upload runs on.
 */
package app.upload;

public class ViewModelProgressListener implements ProgressListener {

    public final UploadViewModel viewModel;

    public ViewModelProgressListener(UploadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onProgress(float progress) {
        viewModel.progressLiveData.postValue(progress);
    }
}
