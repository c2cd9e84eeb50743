/*
 * Dialog base built on the presenter pattern. onCreate builds the presenter through
 * createPresenter and then calls initData. onCreateView later inflates getLayoutId() and passes
 * the new view to initView. The presenter and initData are therefore ready before initView runs.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.guard.GuardedSetup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * host for DialogFragment using mvp.
 */
public abstract class BasePresenterFragment<T extends GuardedSetup> extends BaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    public T presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9450, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        final View no = inflater.inflate(getLayoutId(),container,false);
        // initView runs before the view is returned, so getView() is still null there; subclasses
        // must use the v argument.
        initView(no,savedInstanceState);
        return no;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9449, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Created before initData so initData can use the presenter.
        presenter = createPresenter();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView(View v,Bundle savedInstanceState);

    public abstract @NonNull T createPresenter();

    public abstract void initData();

    /**
     * Returns null before onCreate has run, despite the annotation.
     */
    public @NonNull T getPresenter(){
        return presenter;
    }
}
