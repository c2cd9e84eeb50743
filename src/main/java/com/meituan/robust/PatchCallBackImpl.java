/*
 * Answers every hook with one debug log line under the tag PatchManager and keeps no state. Result
 * hooks print the step name, the flag and the message, never reading the Patch, so a null Patch
 * changes nothing.
 */
package com.meituan.robust;

import android.util.Log;

/** The callback a PatchExecutor uses when it is handed none: each step goes to the log. */
public class PatchCallBackImpl implements PatchCallBack {
    /**
     * One tag for all lines, so filtering the log on PatchManager shows the whole run.
     */
    private static final String TAG = "PatchManager";

    @Override
    public void onPatchStart() {
        Log.d(TAG, "onPatchStart");
    }

    @Override
    public void onPatchFetched(boolean isSuccess, Patch patch, String message) {
        // With isSuccess true and message "ok" this writes "onPatchFetched true: ok"; a null
        // message is printed as the text null.
        Log.d(TAG, "onPatchFetched " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchDownload(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onPatchDownload " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchVerify(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onPatchVerify " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchDexPrepare(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onPatchDexPrepare " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchResourcePrepare(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onPatchResourcePrepare " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchSoPrepare(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onPatchSoPrepare " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchDexLoad(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onPatchDexLoad " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchSoLoad(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onPatchSoLoad " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchResourceLoad(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onPatchResourceLoad " + isSuccess + ": " + message);
    }

    @Override
    public void onPatchContinue() {
        // Carries no result, so only the step name is written.
        Log.d(TAG, "onPatchContinue");
    }

    @Override
    public void onPatchApplied(boolean isSuccess, Patch patch, String message) {
        // Logging is its only effect; a failed apply here triggers no retry or rollback.
        Log.d(TAG, "onPatchApplied " + isSuccess + ": " + message);
    }

    @Override
    public void onLogging(String log) {
        // Writes the caller's text unchanged, without a step-name prefix.
        Log.d(TAG, log);
    }

    @Override
    public void onApkUpdate(String apkPath) {
        // The path follows a space, e.g. "onApkUpdate /data/app.apk".
        Log.d(TAG, "onApkUpdate " + apkPath);
    }

    @Override
    public void onRollbackStart() {
        // The rollback hooks repeat the patch-step format, so their lines read like the load
        // steps' lines.
        Log.d(TAG, "onRollbackStart");
    }

    @Override
    public void onRollbackDex(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onRollbackDex " + isSuccess + ": " + message);
    }

    @Override
    public void onRollbackSo(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onRollbackSo " + isSuccess + ": " + message);
    }

    @Override
    public void onRollbackResource(boolean isSuccess, Patch patch, String message) {
        Log.d(TAG, "onRollbackResource " + isSuccess + ": " + message);
    }

    @Override
    public void onRollbackApplied(boolean isSuccess, Patch patch, String message) {
        // With isSuccess false and message "dex" this writes "onRollbackApplied false: dex".
        Log.d(TAG, "onRollbackApplied " + isSuccess + ": " + message);
    }
}
