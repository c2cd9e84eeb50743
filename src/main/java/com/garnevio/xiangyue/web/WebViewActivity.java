/*
 * Routed screen that sets a light status bar, applies X5 (TBS) kernel settings through QbSdk, then
 * hosts one WebViewFragment built from the url and type extras. Back presses are passed to that
 * fragment, set during onCreate.
 */
package com.garnevio.xiangyue.web;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.QbSdk;
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil;

import java.util.HashMap;

@Route(path = "/web/webActivity")
public class WebViewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ARGUMENTS_KEY = "arguments";
    @Autowired(name = "web_url")
    public String url;
    @Autowired(name = "web_type")
    public int type;
    public WebViewFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Robust hotfix hook: a loaded patch may take over this method
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5886, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Fills url and type from the intent; everything below that reads them depends on this
        // running first.
        ARouter.getInstance().inject(this);
        StatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // X5 (TBS) WebView kernel settings
        HashMap<String, Object> map = new HashMap<>();
        map.put("NetworkInfo_getExtraInfo", "prohibit");
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        String tag = WebViewFragment.class.getName();
        // A fragment restored under this tag after recreation is reused rather than duplicated,
        // but it still gets fresh arguments.
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        fragment = f == null ? new WebViewFragment() : (WebViewFragment) f;
        // A missing url is passed on as an empty string, so the fragment never gets null; type
        // stays 0 when absent.
        String createArgsUrl = url == null? "" : url;
        Bundle bundle = WebViewFragment.createLazyArgs(createArgsUrl, type);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5887, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only the fragment handles back; the activity's default finish-on-back is not called.
        fragment.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        // Shares its layout with WebLazyViewActivity; the fragment_container in it is where the
        // transaction puts the fragment.
        return R.layout.activity_web_view;
    }
}
