package com.meituan.robust;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The hot-fix runtime: holds the app's PatchConfig and callback, runs a PatchExecutor (ask the server for a patch,
 * download, verify and apply it) on its own thread, and rolls an applied patch back.
 */
public class PatchManager {
    private static final PatchManager INSTANCE = new PatchManager();

    private Context context;
    private PatchConfig patchConfig;
    private PatchCallBack callBack;
    private Handler handler;
    private volatile Patch currentPatch;
    private volatile PatchesInfo currentPatchInfo;

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the app's config and callback and starts fetching and applying its patch off the main thread. */
    public synchronized void init(Context context, PatchConfig config, PatchCallBack callBack) {
        this.context = context.getApplicationContext();
        this.patchConfig = config;
        this.callBack = callBack == null ? new PatchCallBackImpl() : callBack;
        PatchConstants.init(this.context);
        getHandler().post(new PatchExecutor(this.callBack, null));
    }

    public Context getContext() {
        return context;
    }

    public PatchConfig getPatchConfig() {
        return patchConfig;
    }

    /** The runtime's own thread: the executor and the log uploads run there. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PatchManager");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public Patch getCurrentPatch() {
        return currentPatch;
    }

    public void setCurrentPatch(Patch patch) {
        currentPatch = patch;
    }

    public void setCurrentPatchInfo(PatchesInfo patchesInfo) {
        currentPatchInfo = patchesInfo;
    }

    public String getAppName() {
        return patchConfig.getAppName();
    }

    public String getUid() {
        return patchConfig.getUid();
    }

    public String getQueryUrl() {
        return patchConfig.getQueryUrl();
    }

    public String getUploadUrl() {
        return patchConfig.getUploadUrl();
    }

    public String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The query the server's patch and log endpoints read: who asks, with which app and version. */
    public String getAtomString() {
        return new Uri.Builder()
                .appendQueryParameter("app_name", patchConfig.getAppName())
                .appendQueryParameter("app_version", getAppVersionName(context))
                .appendQueryParameter("cv", patchConfig.getCv())
                .appendQueryParameter("cc", patchConfig.getCc())
                .appendQueryParameter("uid", patchConfig.getUid())
                .appendQueryParameter("evid", PatchUtils.getEvid(context))
                .build().getEncodedQuery();
    }

    /** Rolls back the applied patch, or the one recorded from an earlier start, on the runtime's thread. */
    public void rollback() {
        final Patch patch = currentPatch != null ? currentPatch : PatchUtils.getLocalPatchInfo(context);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                rollbackSync(patch, callBack);
            }
        });
    }

    /** Takes the patch's classes out of the app's hooks and forgets the patch and its files. */
    public void rollbackSync(Patch patch, PatchCallBack callBack) {
        callBack.onRollbackStart();
        PatchesInfo patchesInfo = currentPatchInfo;
        if (patchesInfo != null && patchesInfo.getPatchedClassesInfo() != null) {
            boolean reset = true;
            for (PatchedClassInfo info : patchesInfo.getPatchedClassesInfo()) {
                try {
                    Class<?> patched = Class.forName(info.patchedClassName.trim(), false, PatchManager.class.getClassLoader());
                    for (Field field : patched.getDeclaredFields()) {
                        if (field.getType() == ChangeQuickRedirect.class && Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (Throwable t) {
                    reset = false;
                    callBack.onLogging("rollback of " + info.patchedClassName + " failed: " + t.getMessage());
                }
            }
            callBack.onRollbackDex(reset, patch, reset ? "dex rollback success!" : "dex rollback failed!");
        }
        currentPatchInfo = null;
        currentPatch = null;
        PatchUtils.clearLocalPatchInfo(context);
        PatchUtils.clearCrashInfo(context);
        if (patch != null && patch.getVersion() != null && !patch.getVersion().isEmpty()) {
            PatchUtils.clearPatchDirByVersion(patch.getVersion());
        }
        callBack.onRollbackApplied(true, patch, "rollback success!");
    }
}
