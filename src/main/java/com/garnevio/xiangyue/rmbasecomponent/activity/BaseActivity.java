/*
 * Base screen for the app's activities. It records each instance in the shared
 * ActivityStackManager at creation and removes it on destroy, back press or explicit finish. It
 * posts start and destroy events on the default EventBus and passes resources through
 * ResourceUtil. Before LaunchState.launched is set, screens other than login, splash and web view
 * close themselves at creation. On each start it may relaunch the manager's top screen. Most
 * methods first offer the call to the Robust PatchProxy and skip their own body when the proxy
 * reports the call as supported.
 */
package com.garnevio.xiangyue.rmbasecomponent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.lib.AppFlags;
import app.core.common.lib.event.lifecycle.ActivityDestroyEvent;
import app.core.common.lib.event.lifecycle.ActivityStartEvent;
import app.core.common.lib.util.ActivityReleaseUtil;
import app.core.common.lib.util.LaunchState;
import app.core.common.lib.util.ResourceUtil;
import app.activity.stack.ActivityStackManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;
import app.log.Logger2;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one redirect is shared by every instance; each PatchProxy.proxy call below
     * receives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to this screen in onCreate, so it stays null until then.
     */
    public Context context;
    @Override
    public Resources getResources() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9372,new Class[]{},Resources.class);
        if(patchProxyResult.isSupported){
            // A patch that handles the call supplies its own Resources; otherwise the base
            // resources pass through ResourceUtil.wrapResources on every call.
            return (Resources)patchProxyResult.result;
        }
        return ResourceUtil.wrapResources(super.getResources());
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig},this,changeQuickRedirect,false,9371,new Class[]{Configuration.class},Void.class).isSupported) {
            return;
        }
        // Resources are fetched again only when ResourceUtil reports a change, and before the
        // superclass handles the new configuration.
        if (ResourceUtil.isConfigChanged(newConfig)) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,9370,new Class[]{Bundle.class},Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Logger2.e("IKLifecycle", "onCreate: " + this.getClass().getName(), new Object[0]);
        // The screen is registered before the launch check, so the branch below must remove it
        // again before finishing.
        ActivityStackManager.getInstance().addActivity(this);
        context = BaseActivity.this;
        /* Before launch, only login, splash and web view activities stay open */
        if (!LaunchState.launched && !this.getClass().getName().contains("GSLoginVMActivity")
                && !this.getClass().getName().contains("SplashActivity")
                && !this.getClass().getName().contains("WebViewActivity")) {
            // Names are matched with contains, so a class named MySplashActivity would also stay
            // open. finish() only schedules closing, so setContentView below still runs.
            removeFromStack();
            finish();
        }
        // Runs after the launch check, so a subclass must return a valid layout even when the
        // screen is closing.
        setContentView(getLayoutId());
    }
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9373,new Class[]{},Void.class).isSupported) {
            return;
        }
        // The destroy event is tagged with the class name and posted before the screen is released
        // and removed from the stack.
        ActivityDestroyEvent event = new ActivityDestroyEvent();
        event.tag = this.getClass().getName();
        EventBus.getDefault().post(event);
        ActivityReleaseUtil.release(this);
        super.onDestroy();
        removeFromStack();
        Logger2.e("IKLifecycle", "onDestroy: " + this.getClass().getName(), new Object[0]);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9374,new Class[]{},Void.class).isSupported) {
            return;
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9375,new Class[]{},Void.class).isSupported) {
            return;
        }
        super.onResume();
    }
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9376,new Class[]{},Void.class).isSupported) {
            return;
        }
        super.onStart();
        // Posted only after super.onStart, tagged with the class name.
        ActivityStartEvent event = new ActivityStartEvent();
        event.tag = this.getClass().getName();
        EventBus.getDefault().post(event);
        Logger2.e("IKLifecycle", "onStart: " + this.getClass().getName(), new Object[0]);
        // Runs on every start, including a return to this screen from another one.
        restoreTopActivity();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9377,new Class[]{},Void.class).isSupported) {
            return;
        }
        // The screen is removed from the manager only after super has handled the back press.
        super.onBackPressed();
        removeFromStack();
    }

    /* Reopens the manager's current activity when a different activity is started */
    private void restoreTopActivity() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9378,new Class[]{},Void.class).isSupported) {
            return;
        }
        // Example: the manager's top is ChatActivity while ProfileActivity starts. The names
        // differ, so after refreshActivities the loop finds the first listed ChatActivity and
        // starts a new ChatActivity intent, unless AppFlags.skipActivityRestore is set. If the top
        // is this same class, nothing is started.
        if (ActivityStackManager.getInstance().getTopActivity() != null) {

            if (!ActivityStackManager.getInstance().getTopActivity().getClass().getName().equals(this.getClass().getName())) {
                if (ActivityStackManager.getInstance().getActivities().size() > 0) {
                    ActivityStackManager.getInstance().refreshActivities();
                    for (Activity activity : ActivityStackManager.getInstance().getActivities()) {

                        if (activity.getClass().getName().equals(ActivityStackManager.getInstance().getTopActivity().getClass().getName()) && !AppFlags.skipActivityRestore) {
                            startActivity(new Intent(BaseActivity.this, activity.getClass()));
                            // Only the first matching screen is launched.
                            break;
                        }

                    }
                }
            }
        }
    }
    public void removeFromStack() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9379,new Class[]{},Void.class).isSupported) {
            return;
        }
        // Only removes this instance from the manager; the screen itself stays open.
        ActivityStackManager.getInstance().removeActivity(this);
    }

    public void finishWithCleanup() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9380,new Class[]{},Void.class).isSupported) {
            return;
        }
        // The manager drops this screen before finish() is requested.
        removeFromStack();
        finish();
    }

    /**
     * Closes the screen; screens that must release something first (a stream, a sound) override it.
     */
    public void finishThisActivity() {
        finishWithCleanup();
    }

    /**
     * Hides the soft keyboard of this screen.
     */
    public void hideSoftKeyboard() {
        app.device.KeyboardUtils.INSTANCE.hideKeyboard(this);
    }

    /**
     * Called from onCreate to supply the layout that is passed to setContentView.
     */
    public abstract int getLayoutId();
}
