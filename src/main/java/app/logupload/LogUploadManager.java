/*
 * Singleton entry point for log collection and upload. init checks the config and stores it once,
 * then schedules one fetch-task query, either after the app comes back to the foreground or when
 * the main looper goes idle. The query and the result confirmation are JSON POSTs to the
 * configured URLs with device parameters appended. Each upload runs through a new LogUploader
 * built from the shared path set and the current filter pattern. A shake shows a consent dialog
 * that either uploads the default logs or re-arms the detector. Querying, confirming, uploading
 * and shake registration all need init first.
 */
package app.logupload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import app.atom.AtomManager;
import app.atom.AtomModel;
import app.core.network.model.BaseResponse;
import app.core.network.model.RequestConfig;
import app.core.network.model.ResponseParser;
import app.lifecycle2.ForegroundMonitor;
import app.log.Logger2;
import app.logupload.model.LogFetchResponse;
import app.logupload.shake.ShakeDetector;
import app.tracker.TrackerManager;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

import tech.fenmeria.network.IKNetworkManager;

public class LogUploadManager {

    public static final String TAG = "IKLogUploadManager";
    public static final int MODE_DEFAULT = 1;
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_RESULT = "result";
    public static final String KEY_URL = "url";
    /**
     * Created eagerly when the class loads; getInstance always returns this one instance.
     */
    public static final LogUploadManager INSTANCE = new LogUploadManager();
    /**
     * Shared set of log paths; adding a path twice keeps one copy, and uploadDefault hands this
     * same set to each new LogUploader.
     */
    public final CopyOnWriteArraySet<String> logPaths = new CopyOnWriteArraySet();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until init succeeds; once set it is never replaced, so any later init call is ignored.
     */
    public LogUploadConfig config;
    public ShakeDetector shakeDetector;
    @Nullable
    public Pattern filterPattern = null;

    /**
     * Calls getAppId on the device info so that an ikatom without that method fails at init with
     * an Error, not at some later call.
     */
    private void checkIkAtomVersion() {
        AtomModel atomModel = AtomManager.getInstance().getDeviceInfo();
        // 旧版本的ikatom没有getAppId(), 调用时会抛出NoSuchMethodError
        try {
            Logger2.verbose(TAG, "ikatom的版本已通过检查, appId=" + atomModel.getAppId());
        } catch (NoSuchMethodError e) {
            throw new Error("当前ikatom的版本不支持ik_appid, 请升级到支持的版本", e);
        }
    }

    /**
     * On API 23 and up the query runs once on the next main-looper idle; older versions fall back
     * to a fixed 10000 ms (10 s) delay, because Looper.getQueue exists only from API 23.
     */
    private void scheduleInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().addIdleHandler(new IdleUploadHandler(this));
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new UploadRunnable(this), 10000L);
        }
    }

    public static void runDelayedInit(LogUploadManager manager) {
        manager.scheduleInit();
    }

    public static ShakeDetector getShakeDetector(LogUploadManager manager) {
        return manager.shakeDetector;
    }

    public static LogUploadManager getInstance() {
        return INSTANCE;
    }

    public void init(final LogUploadConfig config) {

        // Runs before any argument check, so even a null config first triggers the version check.
        checkIkAtomVersion();

        if (config == null) {
            throw new RuntimeException("LogUploadConfig is NULL!!!");
        }
        if (config.getContext() == null) {
            throw new IllegalArgumentException("Context is empty.");
        }
        if (TextUtils.isEmpty(config.getResultUpdateUrl())) {
            throw new IllegalArgumentException("Result update url is empty, check your 'getResultUpdateUrl' function.");
        }
        if (TextUtils.isEmpty(config.getStatusQueryUrl())) {
            throw new IllegalArgumentException("Status query url is empty, check your 'getStatusQueryUrl' function.");
        }

        // All checks above run before this guard, so a repeated call with a bad config still
        // throws instead of being ignored.
        if (null != this.config) {
            Logger2.warn(TAG, "IKLogUploader has been initialized, reject to re-initialize.");
            return;
        }
        this.config = config;

        // 等待前后台状态变化后再调度
        if (!ForegroundMonitor.getInstance().isBackground()) {
            // The listener fires on the next foreground event, schedules the query and removes
            // itself, so it schedules only once.
            ForegroundMonitor.getInstance().addListener(new UploadStarter(this));
        }
        // 空闲时自动执行
        else {
            scheduleInit();
        }

        Logger2.info(TAG, "IKLogUploader is initialized.");
    }

    /**
     * 设置传给上传任务的正则表达式, 为空时清除
     *
     * @param regex 正则表达式
     */
    public void setFilterRegex(@Nullable String regex) {
        // Null or empty clears the filter; anything else must compile, otherwise the exception is
        // wrapped in an IllegalArgumentException and the old pattern stays in place.
        if (regex == null || regex.isEmpty()) {
            filterPattern = null;
        } else {
            try {
                filterPattern = Pattern.compile(regex);
            } catch (Exception e) {
                throw new IllegalArgumentException("你写的字符串:" + regex + "，不是合格的正则表达式，请好好检查检查", e);
            }
        }
    }

    public void addLogPath(String logPath) {
        // Null or empty paths are logged and skipped rather than thrown.
        if (TextUtils.isEmpty(logPath)) {
            Logger2.error(TAG, "can not add an empty path.");
            return;
        }
        logPaths.add(logPath);
    }

    /**
     * 注册摇一摇
     */
    public void registerShake(final UploadCallback uploadCallback) {
        // Unlike the query methods, a missing config here throws rather than logging and
        // returning.
        if (null == config) {
            throw new RuntimeException("You should init 'IKLogUploadManager' First!!!");
        }
        // Each call stops any previous detector, then creates and starts a new one and replaces
        // the field.
        if (null != shakeDetector) {
            shakeDetector.stop();
        }
        shakeDetector = new ShakeDetector(config.getContext());
        shakeDetector.start();
        // FetchTaskStarter keeps the callback so the dialog can pass it to uploadDefault or back
        // to registerShake.
        shakeDetector.setOnShakeListener(new FetchTaskStarter(this, uploadCallback));
        Logger2.info(TAG, "register shake successfully.");
    }


    /**
     * 取消注册摇一摇
     */
    public void unregisterShake() {
        // Clears every pending post on this manager's mainHandler, even when no detector is
        // registered; in this class nothing else posts to it.
        mainHandler.removeCallbacksAndMessages(null);
        if (null != shakeDetector) {
            shakeDetector.stop();
            shakeDetector = null;
            Logger2.info(TAG, "unregister shake successfully.");
            return;
        }
        Logger2.info(TAG, "need not to unregister shake.");
    }

    /**
     * 查询任务
     */
    public void queryFetchTask() {
        if (null == config) {
            Logger2.error(TAG, "IKLogUploadManager is not initialized, reject to query fetch task.");
            return;
        }

        Logger2.debug(TAG, "querying log fetch task ...");

        RequestConfig requestConfig = new RequestConfig();
        // The status query URL gets the device's base parameters appended; the JSON body carries
        // only app_name.
        requestConfig.reqUrl = TrackerManager.getInstance().appendParams(config.getStatusQueryUrl(),
            AtomManager.getInstance().getDeviceInfo().getBaseParams());
        requestConfig.reqType = IKNetworkManager.REQ_TYPE.POST;
        requestConfig.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        requestConfig.reqBody = new HashMap<>();
        requestConfig.reqBody.put(KEY_APP_NAME, config.getAppName());
        ResponseParser<LogFetchResponse> parser = new ResponseParser<>(LogFetchResponse.class);
        // QueryFetchCallback uploads the logs when the task asks for them (status 1).
        IKNetworkManager.getInstance().post(requestConfig, parser, new QueryFetchCallback(this));
    }

    /**
     * 确认文件回收结果
     *
     * @param url log文件的URL
     */
    public void confirmFetchResult(String url) {
        if (null == config) {
            Logger2.error(TAG, "IKLogFetcher is not initialized, reject to confirm fetch result.");
            return;
        }

        Logger2.debug(TAG, "confirming log file fetch result ...");

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.reqUrl = TrackerManager.getInstance().appendParams(config.getResultUpdateUrl(),
            AtomManager.getInstance().getDeviceInfo().getBaseParams());
        requestConfig.reqType = IKNetworkManager.REQ_TYPE.POST;
        requestConfig.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        requestConfig.reqBody = new HashMap<>();
        requestConfig.reqBody.put(KEY_APP_NAME, config.getAppName());

        Map<String, String> resultMap = new HashMap<>();
        // The map goes into the body before it is filled; the body holds the same object, so the
        // url added next is still in it, giving {app_name, result: {url}}.
        requestConfig.reqBody.put(KEY_RESULT, resultMap);
        resultMap.put(KEY_URL, url);

        ResponseParser<BaseResponse> parser = new ResponseParser<>(BaseResponse.class);

        IKNetworkManager.getInstance().post(requestConfig, parser, new ConfirmFetchCallback(this));

    }

    public void uploadDefault(final UploadCallback uploadCallback) {
        String rootPath = null;
        // Adds Logger2's record root path, when there is one, to the shared set for good; later
        // uploads keep it, and repeat calls add nothing.
        if (Logger2.getLogRecord() != null) {
            rootPath = Logger2.getLogRecord().rootPath;
        }
        if (logPaths != null && !TextUtils.isEmpty(rootPath)) {
            logPaths.add(rootPath);
        }
        uploadLogs(logPaths, uploadCallback);
    }

    public void uploadLogs(CopyOnWriteArraySet<String> logPaths, final UploadCallback uploadCallback) {
        LogUploadConfig config = this.config;
        if (config == null) {
            Logger2.error(TAG, "You should init loguploader First!!!");
            return;
        }
        // A new LogUploader per call; the filterPattern in effect right now is handed over here.
        LogUploader uploader = new LogUploader(config, logPaths, filterPattern, uploadCallback);
        uploader.startUploadTask();
    }

    /**
     * Fallback below API 23: posted with a 10 s delay, it runs the fetch-task query once.
     */
    private static class UploadRunnable implements Runnable {

        private final LogUploadManager loguploadManager;

        public UploadRunnable(LogUploadManager loguploadManager) {
            this.loguploadManager = loguploadManager;
        }

        @Override
        public void run() {
            // 查询日志回收任务
            this.loguploadManager.queryFetchTask();
        }
    }

    /**
     * Idle handler used on API 23 and up to hold the fetch-task query until the main looper has
     * nothing queued.
     */
    private static class IdleUploadHandler implements MessageQueue.IdleHandler {

        private final LogUploadManager loguploadManager;

        public IdleUploadHandler(LogUploadManager loguploadManager) {
            this.loguploadManager = loguploadManager;
        }

        @Override
        public boolean queueIdle() {
            // 查询日志回收任务
            this.loguploadManager.queryFetchTask();
            // Returning false removes this handler, so the query runs on the first idle only.
            return false;
        }
    }

    /**
     * Shake listener that swaps the detector for a consent dialog; the button chosen decides
     * whether logs are uploaded or shaking is re-armed.
     */
    private static class FetchTaskStarter implements ShakeDetector.Listener {

        private final LogUploadManager loguploadManager;
        private final UploadCallback uploadCallback;

        public FetchTaskStarter(LogUploadManager loguploadManager, UploadCallback uploadCallback) {
            this.loguploadManager = loguploadManager;
            this.uploadCallback = uploadCallback;
        }

        @Override
        public void onShake(int i) {
            // Only mode 1 (MODE_DEFAULT) reacts; other modes return at once and leave the detector
            // running.
            if (i != MODE_DEFAULT) {
                return;
            }

            // 取消注册前先取出弹窗所需的Context
            Context context = this.loguploadManager.shakeDetector.getContext();
            // Unregistering stops the detector and nulls the field, so further shakes cannot open
            // a second dialog while this one is up.
            this.loguploadManager.unregisterShake();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog dialog = builder.setTitle("收集日志")
                .setMessage("请您配合开发者，授权收集日志")
                .setPositiveButton("确定", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After this upload the detector stays unregistered, so shaking again
                        // needs another registerShake call.
                        loguploadManager.uploadDefault(uploadCallback);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new Dialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining registers again with the same callback, which creates and
                        // starts a fresh detector.
                        loguploadManager.registerShake(uploadCallback);
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
            // The dialog is not cancelable, so back presses and outside taps do not close it; only
            // the two buttons do.
            dialog.show();
        }
    }
}
