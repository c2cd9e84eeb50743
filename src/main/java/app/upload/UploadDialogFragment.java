package app.upload;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import b.u.na;

import com.garnevio.xiangyue.commoncomponent.R;

import app.device.DensityUtil;
import app.ui.base.BasePresenterFragment;

public class UploadDialogFragment extends BasePresenterFragment<UploadDialogViewModel> {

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
    public void d(@Nullable Bundle savedInstanceState) {
        super.d(savedInstanceState);
        a(0, R.style.MyMiddleDialogStyle);
    }

    @Override
    public void initData() {
        // Every result of the presenter's upload view model reaches the callback through
        // UploadResultObserver.
        presenter.uploadViewModel.resultLiveData.a(this, new UploadResultObserver(this));
    }

    @Override
    public void Oa() {
        super.Oa();
        // Fixed 120 by 100 dp window; the dialog cannot be dismissed by back or by an outside tap.
        kb().getWindow().setLayout(DensityUtil.dpToPx(Q(), 120.0F), DensityUtil.dpToPx(Q(), 100.0F));
        kb().setCancelable(false);
        kb().setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Arguments may be absent, in which case no upload starts. scene is read but not used
        // here.
        if (O() != null){
            imgPath = O().getString(IMG_PATH_KEY);
            scene = O().getInt(SCENE_KEY);
        }
        // An upload starts only for a non-empty path.
        if (!TextUtils.isEmpty(imgPath)){
            presenter.upload(imgPath);
        }
    }

    /**
     * Path and scene travel in the argument bundle, so they survive fragment re-creation.
     */
    public static UploadDialogFragment newInstance(String imgPath, int scene) {

        Bundle args = new Bundle();
        args.putString(IMG_PATH_KEY, imgPath);
        args.putInt(SCENE_KEY, scene);
        UploadDialogFragment fragment = new UploadDialogFragment();
        fragment.n(args);
        return fragment;
    }


    @NonNull
    @Override
    public UploadDialogViewModel createPresenter() {
        return na.a(this).a(UploadDialogViewModel.class);
    }

    /**
     * Returns this for chaining. A null callback is allowed; results are then dropped.
     */
    public UploadDialogFragment setCallback(UploadDialogListener callback) {
        this.callback = callback;
        return this;
    }

    public UploadDialogListener getCallback() {
        return callback;
    }

    public interface UploadDialogListener{
        void onFailure();
        void onSuccess(String url);
    }
}
