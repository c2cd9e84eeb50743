/*
 * Process-wide entry point of the tracker. init wires the pieces once: it stores the application
 * context and config and sets up storage, activity, network and session helpers. It then builds
 * two send strategies and a flusher, which share one single-thread executor. Track calls turn an
 * object into a TrackEvent through TrackEventFactory and pass it to one of the two strategies
 * according to the real-time flag. Every track path returns quietly before init or after destroy,
 * and destroy is one-way because nothing resets destroyed.
 */
package app.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.tracker.annotation.LogReport;
import app.sdk.tracker.factory.TrackEventFactory;
import app.tracker.core.event.TrackEvent;
import app.sdk.tracker.dispatch.EventDispatcher;
import app.sdk.tracker.dispatch.EventFlusher;
import app.tracker.send.PeriodicFlushStrategy;
import app.tracker.send.RealTimeSendStrategy;
import app.tracker.send.UnrealTimeSendStrategy;
import tracker.storage.StorageTrimmer;
import tracker.storage.TrackerStorageRegistry;
import tracker.upload.Uploader;
import app.storage.ActivityHelper;
import app.storage.DebugLog;
import app.storage.MmkvInitializer;
import app.storage.SessionManager;
import app.storage.UrlUtils;

import okhttp3.OkHttpClient;

import tech.fenmeria.network.IKNetworkManager;
import tech.fenmeria.tracker.TrackerAtomManager;
import tech.fenmeria.tracker.model.TrackerPriority;

/**
 * Api for using tracker components.
 */
public class TrackerManager {
    public static final String NOT_INITIALIZED_MSG = "iktrack has not been initialized!";
    /**
     * Eager singleton. init stores the application context when one is available, instead of the
     * context the caller passed.
     */
    @SuppressLint("StaticFieldLeak") public static final TrackerManager INSTANCE
            = new TrackerManager();

    public Context appContext;
    public TrackerConfig config;

    /**
     * Set by destroy and never cleared. Once it is true, init, setSendEnabled and every track
     * method return without doing anything.
     */
    public boolean destroyed = false;
    /**
     * Kept even before init. init applies the current value to both senders when it creates them,
     * so an earlier setSendEnabled(false) still takes effect.
     */
    public boolean sendEnabled = true;

    public EventDispatcher eventDispatcher;

    /**
     * Holds the PeriodicFlushStrategy, which receives events tracked with isRealTime false.
     * batchSender holds the RealTimeSendStrategy built on top of it, which receives isRealTime
     * true events.
     */
    public UnrealTimeSendStrategy realtimeSender;
    public RealTimeSendStrategy batchSender;
    public StorageTrimmer statsCollector;
    public TrackerStorageRegistry storage;

    @NonNull public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(@NonNull Context context, @NonNull TrackerConfig config) {
        if (destroyed) {
            return;
        }

        // Arguments are validated before the already-initialised check, so a null argument throws
        // RuntimeException even on a repeat call. A repeat call with valid arguments only logs and
        // keeps the first config.
        validateArgs(context, config);
        if (isInitialized()) {
            DebugLog.logInfo(TrackerConstants.DEPRECATED_EMPTY);
            return;
        }

        // If getApplicationContext returns null, the context that was passed in is stored as it
        // is.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        this.appContext = context;
        this.config = config;

        MmkvInitializer.initialize(context);

        ActivityHelper.getInstance().init(this.appContext);

        OkHttpClient client = config.getHttpClient();
        if (client != null) {
            IKNetworkManager.getInstance().setClient(client);
        }

        TrackerAtomManager.getInstance().init(context);

        // SessionManager receives a SessionIdGenerator bound to this config, so new session IDs
        // are derived from config.getCv().
        SessionManager.init(this.appContext, new SessionIdGenerator(this, config));

        // A single core thread named iktracker-thread serves storage, both send strategies and the
        // flusher, so their work runs one task at a time. Uncaught errors on this thread are only
        // logged at verbose level.
        ScheduledThreadPoolExecutor trackExecutor = new ScheduledThreadPoolExecutor(
                1,
                r -> {
                    Thread t = new Thread(r);
                    t.setName("iktracker-thread");
                    t.setUncaughtExceptionHandler(
                            (crashedThread, e) -> DebugLog.logVerbose(
                                    String.format(
                                            "Thread: %s, Throwable: %s, StackTrack: %s",
                                            crashedThread, e, Arrays.toString(e.getStackTrace())))
                    );
                    return t;
                });
        this.statsCollector = new StorageTrimmer();

        this.storage = new TrackerStorageRegistry(this.appContext, trackExecutor);

        realtimeSender = new PeriodicFlushStrategy(trackExecutor);
        realtimeSender.setEnabled(sendEnabled);

        // The real-time strategy wraps the periodic one and uses the same executor. Both start
        // with the current sendEnabled value.
        batchSender = new RealTimeSendStrategy(realtimeSender, trackExecutor);
        batchSender.setEnabled(sendEnabled);

        // The dispatcher receives both strategies as Uploaders and is started before the flusher.
        eventDispatcher = new EventDispatcher(
                new Uploader[]{realtimeSender, batchSender});
        eventDispatcher.start();

        EventFlusher eventFlusher = new EventFlusher(trackExecutor);
        eventFlusher.start();

        DebugLog.logWarning(TrackerConstants.DEPRECATED_EMPTY);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }


    @Nullable
    public TrackerConfig getConfig() {
        return config;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable public TrackerStorageRegistry getStorage() {
        return storage;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable public StorageTrimmer getStatsCollector() {
        return statsCollector;
    }


    public boolean isOnline() {
        return ActivityHelper.getInstance().isReady();
    }

    public synchronized boolean isSendEnabled() {
        return sendEnabled;
    }

    /**
     * True once init has stored both values. destroy does not clear them, so this stays true after
     * destroy, and the destroyed flag is what stops further work.
     */
    public synchronized boolean isInitialized() {
        return appContext != null && config != null;
    }

    public void destroy() {
        // Senders are disabled before destroyed is set, because setSendEnabled returns early once
        // destroyed is true. In the reverse order the senders would stay enabled.
        setSendEnabled(false);
        destroyed = true;
        if (eventDispatcher != null) {
            eventDispatcher.stop();
        }
    }

    private void validateArgs(Context context, TrackerConfig config) {
        if (context == null || config == null) {
            throw new RuntimeException(
                    String.format(
                            "context is null: %s , config is null: %s",
                            context == null, config == null));
        }
    }

    public synchronized void setSendEnabled(boolean enabled) {

        if (destroyed) {
            return;
        }

        DebugLog.logWarning(
                String.format("iktrack %s to send track!", enabled ? "enable" : "disable"));

        // Before init the senders do not exist yet, so only the flag is stored and init applies it
        // later.
        if (isInitialized()) {
            if (realtimeSender != null) {
                realtimeSender.setEnabled(enabled);
            }
            if (batchSender != null) {
                batchSender.setEnabled(enabled);
            }
        }
        sendEnabled = enabled;
    }

    public void trackAnnotated(@NonNull Object object) {
        if (destroyed) {
            return;
        }

        if (!isInitialized()) {
            DebugLog.logVerbose(TrackerManager.NOT_INITIALIZED_MSG);
            return;
        }

        Class clazz = object.getClass();
        // An object whose class lacks @LogReport causes an IllegalArgumentException. Because this
        // check comes after the init test, such an object is ignored without an exception before
        // init.
        if (!clazz.isAnnotationPresent(LogReport.class)) {
            throw new IllegalArgumentException("对象没有标注@LogReport, 不能作为埋点发送");
        }

        LogReport track = (LogReport) clazz.getAnnotation(LogReport.class);
        if (track == null) {
            return;
        }

        trackPathEventWithPriority(object, config.getBaseUrl(),
                track.md_eid(), track.md_etype().getName(),
                track.isRealTime(), track.md_priority(), track.needMdPath());
    }

    /**
     * Shortcut that sends the event as real-time, with Normal priority and needMdPath true, under
     * config.getBaseUrl().
     */
    public void trackEvent(@NonNull Object object, @NonNull String eventName,
                           @NonNull String refName) {
        trackEventWithFlag(object, eventName, refName, true);
    }

    public void trackEventWithFlag(@NonNull Object object, @NonNull String eventName,
                                   @NonNull String refName, boolean isRealTime) {
        if (destroyed) {
            return;
        }

        if (!isInitialized()) {
            DebugLog.logVerbose(TrackerManager.NOT_INITIALIZED_MSG);
            return;
        }

        trackPathEventWithPriority(object, config.getBaseUrl(), eventName, refName,
                isRealTime, TrackerPriority.Normal, true);
    }

    public void trackEventWithPriority(@NonNull Object object, @NonNull String eventName,
                                       @NonNull String refName, boolean isRealTime,
                                       @NonNull TrackerPriority priority, boolean needMdPath) {
        if (destroyed) {
            return;
        }

        if (!isInitialized()) {
            DebugLog.logVerbose(TrackerManager.NOT_INITIALIZED_MSG);
            return;
        }

        trackPathEventWithPriority(object, config.getBaseUrl(), eventName, refName,
                isRealTime, priority, needMdPath);
    }

    /**
     * Unlike the other entry points, this method checks no state itself;
     * trackPathEventWithPriority performs the destroyed and init checks.
     */
    public void trackPathEvent(@NonNull Object object, @Nullable String pathName,
                               @NonNull String eventName, @NonNull String refName,
                               boolean isRealTime) {
        trackPathEventWithPriority(object, pathName, eventName, refName, isRealTime,
                TrackerPriority.Normal, true);
    }

    public void trackPathEventWithPriority(
            @NonNull Object object,
            @Nullable String pathName,
            @NonNull String eventName,
            @NonNull String refName,
            boolean isRealTime,
            @NonNull TrackerPriority priority,
            boolean needMdPath) {
        if (destroyed) {
            return;
        }

        if (!isInitialized()) {
            DebugLog.logVerbose(TrackerManager.NOT_INITIALIZED_MSG);
            return;
        }

        String finalEventName;
        // A null or empty pathName leaves eventName unchanged. Otherwise pathName, EMPTY_VALUE and
        // eventName are concatenated in that order.
        if (TextUtils.isEmpty(pathName)) {
            finalEventName = eventName;
        } else {
            finalEventName = pathName + TrackerConstants.EMPTY_VALUE + eventName;
        }

        // If the factory returns null, the call ends with nothing sent and nothing logged.
        TrackEvent event = TrackEventFactory.create(object, finalEventName, refName, needMdPath);
        if (event == null) {
            return;
        }

        dispatchEvents(new TrackEvent[] {event}, isRealTime, priority);
    }

    /**
     * Delegates to app.storage.UrlUtils, not to the net.renrovia.util class of the same name.
     */
    @SafeVarargs
    @NonNull
    @Deprecated
    public final String appendParams(@NonNull String url,
                                     @Nullable Map<String, String>... params) {
        return UrlUtils.appendQueryParams(url, params);
    }

    /**
     * Checked again here so that events never reach the senders before init or after destroy.
     */
    private void dispatchEvents(
            @NonNull TrackEvent[] events, boolean isRealTime, @NonNull TrackerPriority priority) {
        if (destroyed) {
            return;
        }

        if (!isInitialized()) {
            DebugLog.logVerbose(TrackerManager.NOT_INITIALIZED_MSG);
            return;
        }

        // isRealTime true goes to batchSender (the RealTimeSendStrategy) and false goes to
        // realtimeSender (the PeriodicFlushStrategy). Each receives a one-element array and null
        // as the third argument.
        if (isRealTime) {
            batchSender.track(events, priority, null);
        } else {
            realtimeSender.track(events, priority, null);
        }
    }

    @Nullable public Context getContext() {
        return appContext;
    }
}
