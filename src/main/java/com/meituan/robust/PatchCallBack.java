/*
 * Declares the hooks a patch run reports to: step results pass a success flag, the Patch and a
 * message, while the start, continue and rollback-start hooks take nothing and onLogging and
 * onApkUpdate take one string.
 */
package com.meituan.robust;

/** Hears each step of fetching, applying and rolling back a patch. */
public interface PatchCallBack {
    void onPatchStart();

    void onPatchFetched(boolean isSuccess, Patch patch, String message);

    void onPatchDownload(boolean isSuccess, Patch patch, String message);

    void onPatchVerify(boolean isSuccess, Patch patch, String message);

    void onPatchDexPrepare(boolean isSuccess, Patch patch, String message);

    void onPatchResourcePrepare(boolean isSuccess, Patch patch, String message);

    void onPatchSoPrepare(boolean isSuccess, Patch patch, String message);

    void onPatchDexLoad(boolean isSuccess, Patch patch, String message);

    void onPatchSoLoad(boolean isSuccess, Patch patch, String message);

    void onPatchResourceLoad(boolean isSuccess, Patch patch, String message);

    void onPatchContinue();

    void onPatchApplied(boolean isSuccess, Patch patch, String message);

    void onLogging(String log);

    /**
     * Carries only a file path, with no Patch or success flag.
     */
    void onApkUpdate(String apkPath);

    /**
     * Opens the rollback hooks, which pair with the dex, so and resource load steps.
     */
    void onRollbackStart();

    void onRollbackDex(boolean isSuccess, Patch patch, String message);

    void onRollbackSo(boolean isSuccess, Patch patch, String message);

    void onRollbackResource(boolean isSuccess, Patch patch, String message);

    void onRollbackApplied(boolean isSuccess, Patch patch, String message);
}
