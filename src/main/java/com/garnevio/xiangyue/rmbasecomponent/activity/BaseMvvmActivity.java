package com.garnevio.xiangyue.rmbasecomponent.activity;

import android.os.Bundle;

import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil;
import app.guard.GuardedSetup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *  MVVM 使用
 */
public abstract class BaseMvvmActivity<T extends GuardedSetup> extends BaseActivity {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * This stays null until onCreate assigns it, so getViewModel() returns null before then.
   */
  public T viewModel;

  @NonNull
  public T getViewModel() {
    return viewModel;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,9381,new Class[]{Bundle.class},Void.class).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
    StatusBarUtil.setLightStatusBar(this.getWindow(),true);
    // This runs after super.onCreate, so the layout is already set. It also runs when the base
    // class has finished the activity before launch.
    viewModel = ViewModelProviders.of(this).get(createViewModel());
    initActivity();
    subscribe();
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9382,new Class[]{},Void.class).isSupported) {
      return;
    }
    super.onDestroy();
  }

  /** This screen as a context (the screens' name for it). */
  public final android.content.Context mContext = this;

  /** A screen's menu action (a homepage's report/black-list menu, given whether the user reported its owner); none here. */
  public void menuOnClick(boolean isReport) {
  }

  /**
   * Returns the ViewModel class that onCreate instantiates for this activity.
   */
  @NonNull
  public abstract Class<T> createViewModel();

  public abstract void initActivity();

  public abstract void subscribe();

  /** Ends a page's loading state (the portrait page calls it once its photo is sent; the base shows none). */
  public void hideLoading() {
  }
}
