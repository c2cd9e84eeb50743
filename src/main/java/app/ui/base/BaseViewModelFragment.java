/*
 * Fragment base that gets a view model scoped to itself in onCreate, using the class from
 * getViewModelClass. After BaseFragment's initViews has run, it calls setupViews.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.guard.GuardedSetup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseViewModelFragment<T extends GuardedSetup> extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public T viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9451, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // ViewModelProviders returns the same instance for this fragment across configuration
        // changes, and the default factory must be able to build the class.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass());
    }

    @NonNull
    public abstract Class<T> getViewModelClass();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9452, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so initViews has already run and viewModel is set.
        setupViews();
    }

    public abstract void setupViews();

    public @NonNull T getViewModel(){
        return viewModel;
    }

}
