/*
 * Routed screen that hosts one WebViewFragment. onCreate fills url and type from the intent via
 * ARouter, passes them to the fragment as arguments and places it in fragment_container; back
 * presses go to that fragment, which onCreate must have set first.
 */
package com.garnevio.xiangyue.web;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/web/webLazyActivity")
public class WebLazyViewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Autowired(name = "web_url")
    public String url;
    @Autowired(name = "web_type")
    public int type;
    public WebViewFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Robust hotfix hook: a loaded patch may take over this method
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5882, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // Must run before url and type are read below, otherwise they stay null and 0.
        ARouter.getInstance().inject(this);
        String tag = WebViewFragment.class.getName();
        // After recreation the fragment manager may already hold the fragment under this
        // class-name tag; reusing it avoids stacking a second instance.
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        fragment = f == null? new WebViewFragment() : (WebViewFragment) f;
        Bundle bundle = WebViewFragment.createBackArgs(url, type);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5883, new Class[0], Void.class).isSupported) {
            return;
        }
        // Back handling is left wholly to the fragment; the activity's default, which would finish
        // it, is not called.
        fragment.onBackPressed();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5884, new Class[0], Void.class).isSupported) {
            return;
        }
        super.finish();
        // No enter animation for the screen shown next, and a system fade-out for this one.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }
}
