/*
 * Abstract fragment base that fixes the view setup order. onCreate makes a CompositeSubscription.
 * onCreateView, which is final, inflates getLayoutId() into rootView, and onViewCreated then calls
 * initViews. The resume, hide and destroy-view callbacks forward to empty hooks that subclasses
 * override. onDestroy releases every subscription added to disposer.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.subscriptions.CompositeSubscription;

/**
 * host for Fragment initialize ops
 */
public abstract class BaseFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in onCreateView, so it is null before that and findView cannot be used earlier.
     */
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9444, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // A new container is made each time onCreate runs, and onDestroy unsubscribes it.
        disposer = new CompositeSubscription();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9445, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    public abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9446, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, once rootView is set, so initViews can call findView.
        initViews();
    }


    public abstract void initViews();

    @Override
    public void onResume() {
        super.onResume();
        onResumeHook();
    }

    /** Runs each time the page comes to the front. */
    public void onResumeHook() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding runs the hooks, first onHideHook and then onPageHidden; showing the page
        // again calls neither, nor onResumeHook.
        if (hidden) {
            onHideHook();
            onPageHidden();
        }
    }

    /** Runs when the page is hidden. */
    public void onHideHook() {
    }

    /** The same, under the name the props pages override. */
    public void onPageHidden() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    /** Runs when the page's view is gone. */
    public void onViewDestroyed() {
    }

    /**
     * T is inferred from the caller's target and not checked here, so a mismatched view type fails
     * at the caller with ClassCastException.
     */
    public <T extends View> T findView(@IdRes int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 9447, new Class[]{Integer.class}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return rootView.findViewById(id);
    }

    public CompositeSubscription disposer;

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9448, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // disposer stays null if a patch short-circuited onCreate, so it is checked before
        // unsubscribing.
        if (disposer != null){
            disposer.unsubscribe();
        }
    }
}
