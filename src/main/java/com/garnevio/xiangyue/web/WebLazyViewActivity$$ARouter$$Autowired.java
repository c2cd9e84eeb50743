/*
 * Copies the web_url and web_type intent extras into a WebLazyViewActivity's url and type fields
 * when ARouter injects it, keeping each field's current value when its extra is absent.
 */
package com.garnevio.xiangyue.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.alibaba.android.arouter.launcher.ARouter;

public class WebLazyViewActivity$$ARouter$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Robust hotfix hook: a loaded patch may take over this method
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 5881, new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WebLazyViewActivity substitute = (WebLazyViewActivity)target;
        // If the intent carries no extras bundle at all, url keeps its prior value (null on a
        // fresh activity) instead of calling getString on null.
        substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("web_url", substitute.url);
        substitute.type = substitute.getIntent().getIntExtra("web_type", substitute.type);
    }
}
