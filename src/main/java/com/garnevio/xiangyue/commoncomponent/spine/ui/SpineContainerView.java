/*
 * Hosts a CocosSpineView that plays gift animations described by SpinePlayEvent. playSpine loads
 * the animation config and the sender and receiver head bitmaps together, then combines them into
 * head entities. On the main thread it passes those entities to runAnim2, which plays either at
 * once or after clearing and waiting one second. Alpha acts as the visible switch: playback sets
 * it to 1, while completion, failure, abort and reset set it to 0. The end, failure and abort
 * paths post a download_show_spine_failed event when a play was marked active. The Cocos view is
 * created only once the layout is attached, and release or destroy tears it and its holder binding
 * down.
 */
package com.garnevio.xiangyue.commoncomponent.spine.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.webank.crashreport.CrashReport;
import com.garnevio.xiangyue.commoncomponent.R;

import d.app.core.base.utils.AppContext;
import app.shared.base.component.spine.event.SpinePlayEvent;
import app.shared.base.component.spine.view.CocosSpineView;
import app.common.event.EventMessage;
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import app.log.Logger2;

import org.cocos2dx.lib.SpineHeadEntity;

import spine.cache.SpineContainerHolder;
import spine.cache.SpineHeadLoader;
import spine.model.SpineHeadModel;

public class SpineContainerView extends CustomBaseViewFrameLayout {
    public static final String TAG = "SpineContainerView";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The frame_container from the inflated layout, which is handed to the Cocos view. release
     * empties it and hides it, and tryInitSpine shows it again.
     */
    public FrameLayout containerLayout;
    /**
     * Null until initSpine runs and again after release, so every use checks it first.
     */
    public CocosSpineView spineView;
    /**
     * Main-looper handler that carries the one-second delayed play. Its callbacks are removed on
     * detach, on release and on destroy.
     */
    public Handler handler;
    /**
     * Collects every playSpine load so that destroy can cancel loads still in flight.
     */
    public CompositeSubscription subscriptions;
    public long playStartTime;
    /**
     * Set by playSpine and cleared by the end, abort and reset paths. The failure event is posted
     * only while it is true, so at most once per play.
     */
    public boolean isSpinePlaying = false;
    /**
     * While true, a start_play event first ends the current play. Only resetSpine writes it here,
     * setting it to false.
     */
    public boolean isPlayPending = false;
    public int retryCount = 0;
    /**
     * When false, every setAlpha call, including the show and hide steps of playback, is ignored.
     */
    public boolean alphaEnabled = true;
    /**
     * Stops tryInitSpine from re-entering while initSpine is running. initSpine clears it.
     */
    public boolean isInitializing = false;
    public boolean isAttached = false;
    /**
     * Set to true when a Cocos view is created; runAnim2 sets it to false the first time it takes
     * the delayed path.
     */
    public boolean isAnimationIdle = true;


    /**
     * handler and subscriptions are assigned only after super returns, so they are still null
     * while initViews runs. tryInitSpine returns early at that point because isAttached is false.
     */
    public SpineContainerView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        subscriptions = new CompositeSubscription();
    }

    public SpineContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        subscriptions = new CompositeSubscription();
    }


    @Override
    public int getLayoutId() {
        return R.layout.spine_container;
    }


    @Override
    public void onAttachedToWindow() {
        // When PatchProxy reports the call as supported, a patch has handled it and the body is
        // skipped. Every method here begins with this check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8016, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onAttachedToWindow();
        // isAttached must be set before tryInitSpine, which refuses to run while it is false.
        isAttached = true;
        isSpinePlaying = false;
        if (spineView == null) {
            tryInitSpine();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 8018, new Class[]{Configuration.class}, Void.class).isSupported) {
            return;
        }

        super.onConfigurationChanged(newConfig);
        if (spineView == null) {
            return;
        }
        // Passes the new height to the Cocos view, since the screen height can change with
        // orientation.
        int screenHeight = getScreenHeight();
        spineView.setScreenHeight(screenHeight);

    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8017, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onDetachedFromWindow();
        isAttached = false;
        // Cancels any pending delayed play. Subscriptions and the Cocos view are left in place.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setAlpha(float alpha) {
        if (PatchProxy.proxy(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 8015, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }

        // Alpha is the switch between shown and idle here, so disabling it also stops playback
        // from showing or hiding the view.
        if (alphaEnabled) {
            super.setAlpha(alpha);
        }

    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8002, new Class[0], Void.class).isSupported) {
            return;
        }

        // This call runs from the base constructor while isAttached is still false, so
        // tryInitSpine does nothing yet. The view is created later in onAttachedToWindow.
        containerLayout = findViewById(R.id.frame_container);
        tryInitSpine();
    }


    /**
     * 播放spine
     */
    public void playSpine(final SpinePlayEvent event) {

        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8008, new Class[]{SpinePlayEvent.class}, Void.class).isSupported) {
            return;
        }

        Logger2.e("GiftMessage_SpineContainerView", "  playSpine 1", new Object[0]);

        if (event != null)
            Logger2.e("GiftMessage_SpineContainerView", " playSpine:" + event.toString(), new Object[0]);

        // For a running play this check only logs, and the call continues and starts another load.
        // A null event returns here.
        if (isSpinePlaying || event == null) {
            Logger2.e("GiftMessage_SpineContainerView", "  playSpine isPlaySpine:" + isSpinePlaying, new Object[0]);
            if (event == null) {
                return;
            }
        }
        // Marked as playing before loading so that a failed load posts the failure event through
        // endSpineGiftPlay.
        isSpinePlaying = true;

        if (event.what.equals("start_play")) {
            // endSpineGiftPlay hides the view, posts the failure event and clears the playing
            // flag. Execution still continues into the load below with the same event.
            if (event.filePath == null || isPlayPending) {
                Logger2.e("GiftMessage_SpineContainerView", "  playSpine : String what = event.what endSpineGiftPlay", new Object[0]);
                endSpineGiftPlay();
            }
        }

        // zip emits only after the config and both bitmaps have each emitted. An error from any of
        // the three skips doOnNext and goes to onErrorReturn.
        Subscription subscription = Observable.zip(
                        SpineHeadLoader.getInstance().loadConfig(event.filePath),
                        SpineHeadLoader.getInstance().loadBitmap(event.senderUrl),
                        SpineHeadLoader.getInstance().loadBitmap(event.receiverUrl),
                        (config, sender, receiver) -> {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{config, sender, receiver}, null, changeQuickRedirect, true, 8022, new Class[]{SpineHeadModel.class, Bitmap.class, Bitmap.class}, List.class);
                            if (result.isSupported) {
                                return (List) result.result;
                            }

                            return SpineHeadLoader.getInstance().buildHeadEntities(config, sender, receiver);

                        }
                ).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(entityList -> {
                    if (PatchProxy.proxy(new Object[]{event, entityList}, this, changeQuickRedirect, false, 8021, new Class[]{SpinePlayEvent.class, List.class}, Void.class).isSupported) {
                        return;
                    }

                    playStartTime = System.currentTimeMillis();
                    Logger2.e("GiftMessage_SpineContainerView", " playSpine Subscription 2 --- setGiftEffectPath", new Object[0]);
                    runAnim2(event.filePath, entityList);

                })
                .onErrorReturn(throwable -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 8020, new Class[]{Throwable.class}, List.class);
                    if (result.isSupported) {
                        return (List) result.result;
                    }

                    Logger2.e("GiftMessage_SpineContainerView", "  playSpine Subscription 3 --- onErrorReturn endSpineGiftPlay", new Object[0]);
                    endSpineGiftPlay();
                    return null;
                })
                .subscribe(new DefaultSubscriber("cocosSpineView playSpineBegin()"));

        // Kept so that destroy can unsubscribe a load that has not finished yet.
        subscriptions.add(subscription);

    }


    /**
     * 取消播放动画
     */
    public void cancelSpine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8009, new Class[0], Void.class).isSupported) {
            return;
        }

        // Unlike the end path, abortSpinePlay also stops the running animation.
        abortSpinePlay();
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8012, new Class[0], Void.class).isSupported) {
            return;
        }

        // release runs first because it still uses the handler. Afterwards the handler is cleared,
        // all loads are cancelled and the subscriptions field is set to null.
        release();
        handler.removeCallbacksAndMessages(null);
        subscriptions.unsubscribe();
        subscriptions = null;
    }

    public void resetSpine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8010, new Class[0], Void.class).isSupported) {
            return;
        }

        // Hides the view and clears both flags. It recreates the Cocos view only if release
        // dropped it and the view is attached.
        setAlpha(0.0f);
        isPlayPending = false;
        isSpinePlaying = false;
        if (spineView == null) {
            tryInitSpine();
        }
    }

    public void releaseSpine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8011, new Class[0], Void.class).isSupported) {
            return;
        } else {
            release();
        }

    }


    /**
     * 播放动画
     */
    private void runAnim2(String filePath, List<SpineHeadEntity> entities) {
        if (PatchProxy.proxy(new Object[]{filePath, entities}, this, changeQuickRedirect, false, 8003, new Class[]{String.class, List.class}, Void.class).isSupported) {
            return;
        }

        // The view may have been released while the load ran; in that case the play is ended
        // instead.
        if (spineView == null) {
            endSpineGiftPlay();
            return;
        }
        float alpha = getAlpha();

        Logger2.e("GiftMessage_SpineContainerView", "SpineContainerView  runAnim()1 bundlePath=" + filePath, new Object[0]);
        // Example: on the first play after init, alpha is 0 and isAnimationIdle is true, so the
        // old animation is cleared and playAnim runs 1000 ms later. Any later play takes the else
        // branch until initSpine runs again, even when alpha is 0.
        if (alpha < 1.0f && isAnimationIdle) {
            isAnimationIdle = false;
            //先清除上一个动画，延迟1秒再开始播放
            spineView.clearAnim();
            handler.postDelayed(() -> {
                if (PatchProxy.proxy(new Object[]{filePath, entities}, this, changeQuickRedirect, false, 8023, new Class[]{String.class, List.class}, Void.class).isSupported) {
                    return;
                }

                // Re-checks because release can set spineView to null during the one-second wait.
                if (spineView == null) {
                    return;
                }
                Logger2.e("GiftMessage_SpineContainerView", "SpineContainerView  runAnim()2 bundlePath=" + filePath, new Object[0]);
                spineView.playAnim(filePath, entities);
                setAlpha(1.0f);
            }, 1000L);
        } else {
            // In this branch alpha is set to 1 before playAnim; in the delayed branch it is set
            // after.
            setAlpha(1.0f);
            Logger2.e("GiftMessage_SpineContainerView", "SpineContainerView  runAnim()3 bundlePath=" + filePath, new Object[0]);
            spineView.playAnim(filePath, entities);

        }


    }

    /**
     * Static entry point that lets the static listener class reach the private endSpineGiftPlay.
     */
    public static void endSpineView(SpineContainerView view) {
        view.endSpineGiftPlay();
    }


    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8019, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            // From API 17, getRealMetrics gives the full display height; older versions fall back
            // to getMetrics.
            if (Build.VERSION.SDK_INT >= 17) {
                AppContext.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                AppContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            int screenHeight = dm.heightPixels;
            if (Build.VERSION.SDK_INT < 21) {
                // Example: below API 21, a heightPixels of 1920 with a 72-pixel status bar gives
                // 1848.
                screenHeight = screenHeight - StatusBarUtil.getStatusBarHeight(AppContext.getContext());
            }
            return screenHeight;
        }

    }

    /**
     * 停止动画
     */
    private void stopSpineAnim() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8004, new Class[0], Void.class).isSupported) {
            return;
        }

        if (spineView == null) {
            return;
        }
        spineView.stopAnim();
    }


    /**
     * 释放
     */
    private void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8005, new Class[0], Void.class).isSupported) {
            return;
        }

        Logger2.e("GiftMessage_SpineContainerView", " release", new Object[0]);
        // Failures in exitView and unbindContainer are reported to CrashReport and swallowed, so
        // the rest of the teardown still runs.
        if (spineView != null) {
            spineView.setCompleteListener(null);
            try {
                spineView.exitView();
            } catch (Exception e) {
                CrashReport.postCatchedException(new Exception("cocosSpineView exitView", e));
            }

            // Cancels a pending delayed play before spineView is set to null.
            handler.removeCallbacksAndMessages(null);
            spineView = null;

            try {
                SpineContainerHolder.getInstance().unbindContainer(this);
            } catch (Exception e) {
                CrashReport.postCatchedException(new Exception("cocosSpineView SingleSpineManager.ins().removeView", e));
            }

        }
        // Runs even when no Cocos view existed. The container stays GONE until tryInitSpine makes
        // it visible again.
        containerLayout.removeAllViews();
        containerLayout.setVisibility(View.GONE);
        Logger2.e("GiftMessage_SpineContainerView", "  release --end", new Object[0]);
    }


    /**
     * Used both when an animation completes and when a play fails. Both cases post the same
     * download_show_spine_failed event, and only while isSpinePlaying is true.
     */
    private void endSpineGiftPlay() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8013, new Class[0], Void.class).isSupported) {
            return;
        }

        Logger2.e("GiftMessage_SpineContainerView", " endSpineGiftPlay", new Object[0]);
        setAlpha(0.0f);
        if (isSpinePlaying) {
            EventBus.getDefault().post(new EventMessage("download_show_spine_failed", ""));
            isSpinePlaying = false;
        }
    }

    public void abortSpinePlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8014, new Class[0], Void.class).isSupported) {
            return;
        }

        setAlpha(0.0f);
        // The animation is stopped only when a play is marked active; the view is hidden in every
        // case.
        if (isSpinePlaying) {
            stopSpineAnim();
            EventBus.getDefault().post(new EventMessage("download_show_spine_failed", ""));
            isSpinePlaying = false;
        }
    }

    private void initSpine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8007, new Class[0], Void.class).isSupported) {
            return;
        }

        // Binds this container to the holder before creating the Cocos view, which receives the
        // application context, containerLayout and the current screen height.
        if (spineView == null) {
            Logger2.e("GiftMessage_SpineContainerView", " initSpine", new Object[0]);
            SpineContainerHolder.getInstance().bindContainer(this);
            int screenHeight = getScreenHeight();
            spineView = new CocosSpineView(getContext().getApplicationContext(), containerLayout, screenHeight);
            // The listener holds this view only through a weak reference.
            spineView.setCompleteListener(new WeakCompleteListener(this));
            isAnimationIdle = true;
        }
        // Cleared even when a view already existed, so later tryInitSpine calls are not blocked.
        isInitializing = false;
    }

    private void tryInitSpine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8006, new Class[0], Void.class).isSupported) {
            return;
        }

        if (isInitializing) return;
        if (!isAttached) return;

        isInitializing = true;
        Logger2.e("GiftMessage_SpineContainerView", "  tryInitSpine", new Object[0]);
        // The container is made visible before creation because release leaves it GONE.
        containerLayout.setVisibility(View.VISIBLE);
        initSpine();

    }


    /**
     * Static nested class holding its SpineContainerView through a WeakReference. On completion it
     * ends the play through endSpineView only if the view has not been collected.
     */
    private static class WeakCompleteListener implements CocosSpineView.CompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final WeakReference<SpineContainerView> ref;

        public WeakCompleteListener(SpineContainerView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void onComplete(String filePath) {
            if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 8001, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }

            SpineContainerView view = ref.get();
            if (view == null) return;
            endSpineView(view);
        }

    }
}
