/*
 * Fixed-size, non-cancelable dialog that uploads one image once its view is built and reports the
 * outcome to a listener. newInstance stores the path and scene in the arguments. initView reads
 * them and, if the path is non-empty, starts the upload through the fragment-scoped
 * UploadDialogViewModel. initData observes the upload's resultLiveData with an
 * UploadResultObserver, which calls the listener set through setCallback or setUploadListener.
 */
package app.upload;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garnevio.xiangyue.commoncomponent.R;

import app.device.DensityUtil;
import app.ui.base.BasePresenterFragment;

public class UploadDialogFragment extends BasePresenterFragment<UploadDialogViewModel> {

    /**
     * Argument keys: newInstance writes them and initView reads them, so both must use the same
     * constants.
     */
    public  static final String IMG_PATH_KEY = "arg_key_img_path";
    public  static final String  SCENE_KEY= "arg_key_scene";

    private String imgPath;
    private int scene;
    private UploadDialogListener callback;

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_upload;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.MyMiddleDialogStyle);
    }

    @Override
    public void initData() {
        // With the fragment as lifecycle owner, results are delivered only while it is started,
        // and the observer is removed when the fragment is destroyed.
        presenter.uploadViewModel.resultLiveData.observe(this, new UploadResultObserver(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog exists, since requireDialog throws otherwise.
        // Back press and outside touches are disabled so the user waits for the result.
        requireDialog().getWindow().setLayout(DensityUtil.dpToPx(requireContext(), 120.0F), DensityUtil.dpToPx(requireContext(), 100.0F));
        requireDialog().setCancelable(false);
        requireDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null){
            imgPath = getArguments().getString(IMG_PATH_KEY);
            scene = getArguments().getInt(SCENE_KEY);
        }
        // With an empty or missing path no upload starts, so the result observer never fires and
        // the dialog stays open.
        if (!TextUtils.isEmpty(imgPath)){
            presenter.upload(imgPath);
        }
    }

    public static UploadDialogFragment newInstance(String imgPath, int scene) {

        Bundle args = new Bundle();
        args.putString(IMG_PATH_KEY, imgPath);
        args.putInt(SCENE_KEY, scene);
        UploadDialogFragment fragment = new UploadDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public UploadDialogViewModel createPresenter() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes for as long as the fragment lives.
        return ViewModelProviders.of(this).get(UploadDialogViewModel.class);
    }

    public UploadDialogFragment setCallback(UploadDialogListener callback) {
        this.callback = callback;
        return this;
    }

    public UploadDialogListener getCallback() {
        return callback;
    }

    /**
     * The listener as the profile screens hand it in (they know the dialog as ImageUploadDialog): the same results as
     * [UploadDialogListener], with the failure named onFail.
     */
    public interface FileUploadListener {
        void onSuccess(String url);

        void onFail();
    }

    /**
     * Wraps the listener in an UploadDialogListener that maps onFailure to onFail, stores it
     * through setCallback, and returns this for chaining.
     */
    public UploadDialogFragment setUploadListener(FileUploadListener listener) {
        return setCallback(new UploadDialogListener() {
            @Override
            public void onFailure() {
                listener.onFail();
            }

            @Override
            public void onSuccess(String url) {
                listener.onSuccess(url);
            }
        });
    }

    public interface UploadDialogListener{
        void onFailure();
        void onSuccess(String url);
    }
}
