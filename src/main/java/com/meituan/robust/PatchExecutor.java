/*
 * Runs one hot-fix pass on whatever thread executes it. It picks a patch, either the pushed one
 * given to the constructor or the result of a server query compared with the saved local record,
 * then makes sure its zip is on disk with the expected MD5, downloading it if needed. How the
 * patch is applied depends on what the zip holds. A whole-APK patch is extracted on its own
 * thread. Dex, so and resource parts are prepared on worker threads that count down a shared
 * CountDownLatch, and run() waits on it before reading the status flags those threads set. Dex
 * classes are then redirected through static ChangeQuickRedirect fields, and resource or Flutter
 * parts are finished on the main looper; every stage reports to PatchCallBack and uploads a query,
 * download or apply tracking record.
 */
package com.meituan.robust;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.track.TrackHotfixApply;
import com.meituan.robust.track.TrackHotfixDownload;
import com.meituan.robust.track.TrackHotfixQuery;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * The status flags and error messages live on the instance and are only ever set to true or
 * overwritten, never reset, so each run expects a fresh executor.
 */
public class PatchExecutor implements Runnable {
    /**
     * Never null once constructed, because the constructor substitutes a PatchCallBackImpl.
     */
    public PatchCallBack mPatchCallBack;
    public PatchConfig mPatchConfig;
    /**
     * Non-null means a pushed patch, and getPatch then uses getAssignPatch instead of querying the
     * server.
     */
    public Patch mSpecialPatch;
    public Context mContext;
    /**
     * Set to true by the patch_res worker thread. realPatch reads it only after
     * CountDownLatch.await returns, and the latch's countDown/await pairing makes the write
     * visible without volatile.
     */
    public boolean resStatus;
    /**
     * Set by prepareDex on the patch_dex_so thread. The apply step checks it only when the patch
     * contains dex.
     */
    public boolean dexStatus;
    /**
     * Set by prepareSo on the patch_dex_so thread. It stays false if so extraction throws.
     */
    public boolean soStatus;
    /**
     * Start of the apply phase. Apply logs subtract it from the current time to report the cost in
     * milliseconds.
     */
    public long startApplyTime;
    public long startDownloadTime;
    public long startQueryTime;
    /**
     * Filled only when fixDex fails, and uploaded with error code 1010.
     */
    public String dexLoadErrorMsg = "";
    /**
     * Filled by fixRes when Flutter or common resource loading fails, and uploaded with error code
     * 1012.
     */
    public String resLoadErrorMsg = "";

    /**
     * Context and config are read from the PatchManager singleton once, here, so they reflect its
     * state at construction time and not when run() executes.
     */
    public PatchExecutor(PatchCallBack patchCallBack, Patch patch) {
        this.mPatchCallBack = patchCallBack == null ? new PatchCallBackImpl() : patchCallBack;
        this.mContext = PatchManager.getInstance().getContext();
        this.mPatchConfig = PatchManager.getInstance().getPatchConfig();
        this.mSpecialPatch = patch;
    }

    /**
     * 检查context、patchCallBack和patchConfig是否为空
     */
    private boolean preCheck() {
        // mPatchCallBack cannot be null after the constructor, so in practice this guards the
        // context and the config taken from PatchManager.
        return !(mContext == null || mPatchCallBack == null || mPatchConfig == null);
    }

    @Override
    public void run() {
        // The whole pass sits in one catch-all. Any Throwable that escapes a stage ends in
        // PatchManager.rollback().
        try {
            if (!preCheck()) {
                // Fails silently: no callback or log is issued when context or config is missing.
                return;
            }
            mPatchCallBack.onLogging("hotfix start!");
            mPatchCallBack.onPatchStart();
            // Null here means no usable patch. Examples are a server answer asking for rollback, a
            // pushed version that is not an integer, or a failed query with no saved record.
            Patch patch = getPatch();
            if (null == patch) {
                mPatchCallBack.onLogging("fetch patch failed!");
                mPatchCallBack.onPatchFetched(false, null, "patch is null!");
                return;
            }
            mPatchCallBack.onLogging("fetch patch success!");
            mPatchCallBack.onPatchFetched(true, patch, "patch not null!");
            // When the crash counter kept by PatchUtils says the patch is unsafe, the pass reports
            // failure, logs apply status -1 and rolls back instead of applying.
            if (!PatchUtils.getHotfixStatus(mContext, patch)) {
                mPatchCallBack.onLogging("use safe mode, crash times exceeded!");
                mPatchCallBack.onPatchApplied(false, patch, "use safe mode, crash times exceeded!");
                uploadApplyLog(patch, -1, 0, "use safe mode, crash times exceeded!", 0);
                PatchManager.getInstance().rollback();
                return;
            }
            Patch localPatchInfo = PatchManager.getInstance().getCurrentPatch();
            // Skips the pass when the in-memory current patch has the same version and MD5 and was
            // marked applied. TextUtils.equals treats two nulls as equal, so two patches both
            // lacking an MD5 also match.
            if (localPatchInfo != null && TextUtils.equals(localPatchInfo.getVersion(), patch.getVersion())
                    && TextUtils.equals(localPatchInfo.getMd5(), patch.getMd5()) && localPatchInfo.isAppliedSuccess()) {
                //检查状态，applied on start
                mPatchCallBack.onLogging("patch is applied: " + localPatchInfo.getLocalPath());
                mPatchCallBack.onPatchApplied(true, localPatchInfo, "patch already applied!");
                return;
            }
            mPatchCallBack.onLogging("patch not applied: " + patch.getLocalPath());
            // ensurePatchExist has already reported its own download or verify outcome. This
            // branch adds the apply failure when it returns false.
            if (ensurePatchExist(patch)) {
                realPatch(patch);
            } else {
                mPatchCallBack.onPatchApplied(false, patch, "applied failed, patch not exist!");
            }
        } catch (Throwable t) {
            // Only the message is logged, not the stack trace, before rolling back.
            mPatchCallBack.onLogging("PatchExecutor Exception: " + t.getMessage());
            //patch apply方法失败回滚
            PatchManager.getInstance().rollback();
        }
    }

    /**
     * Returns true only when the file at the patch's local path has the expected MD5, either
     * already or after a fresh download and verification.
     */
    private boolean ensurePatchExist(Patch patch) {
        if (null == patch) {
            return false;
        }

        File patchFile = new File(patch.getLocalPath());
        //存在，则直接返回true，不存在或md5未匹配，则下载，再判断md5
        if (patchFile.exists() && TextUtils.equals(patch.getMd5(), PatchUtils.getMD5(patchFile))) {
            return true;
        }

        /**patch hotfix download start------------------------------------------------------------------------------------*/

        TrackHotfixDownload trackHotfixDownload = new TrackHotfixDownload();
        trackHotfixDownload.app_name = PatchManager.getInstance().getAppName();
        trackHotfixDownload.app_version = PatchManager.getInstance().getAppVersionName(PatchManager.getInstance().getContext());
        trackHotfixDownload.patch_url = patch.getUrl();
        trackHotfixDownload.patch_md5 = patch.getMd5();
        trackHotfixDownload.patch_version = patch.getVersion();

        /**patch hotfix download end------------------------------------------------------------------------------------*/


        startDownloadTime = System.currentTimeMillis();
        try {
            // The download target is the fixed ORIGIN_PATCH_PATH, while the checks below look at
            // patch.getLocalPath(). The two agree for patches built by getPatchInfo, which sets
            // the local path to that same constant.
            PatchHttpWorker.download(patch.getUrl(), PatchConstants.ORIGIN_PATCH_PATH);
            // Measured before verification, so the logged cost covers only the download.
            long used = System.currentTimeMillis() - startDownloadTime;

            patchFile = new File(patch.getLocalPath());

            // The download call returning is not treated as success. Only the file actually
            // appearing at the local path counts.
            if (patchFile.exists()) {
                mPatchCallBack.onLogging("patch download success!");
                mPatchCallBack.onPatchDownload(true, patch, "patch download success!");
                if (verifyPatch(patch)) {
                    mPatchCallBack.onLogging("patch verify success!");
                    /**patch hotfix download success start------------------------------------------------------------------------------------*/
                    uploadDownloadLog(patch, 1, 0, "", used);
                    /**patch hotfix download success end------------------------------------------------------------------------------------*/
                    return true;
                } else {
                    // On an MD5 mismatch the files kept for this version are cleared first, so a
                    // later pass starts from a missing file rather than reusing the bad one.
                    PatchUtils.clearPatchDirByVersion(patch.getVersion());
                    mPatchCallBack.onLogging("patch verify failed!");
                    mPatchCallBack.onPatchApplied(false, patch, "patch verify failed!");
                    /**patch hotfix download failed start------------------------------------------------------------------------------------*/
                    uploadDownloadLog(patch, 0, 1003, "patch verify error!", used);
                    /**patch hotfix error download end------------------------------------------------------------------------------------*/
                    return false;
                }


            } else {
                // Download error codes in this method: 1001 means the file is missing after
                // downloading, 1002 means the download threw, and 1003 means the MD5 did not
                // match.
                mPatchCallBack.onLogging("patch download failed! exception: patch not exist!");
                mPatchCallBack.onPatchDownload(false, patch, "patch download failed! exception: patch not exist!");
                /**patch hotfix download failed start------------------------------------------------------------------------------------*/
                uploadDownloadLog(patch, 0, 1001, "patch not exist!", used);
                /**patch hotfix error download end------------------------------------------------------------------------------------*/
                return false;
            }
        } catch (Throwable t) {
            mPatchCallBack.onLogging("patch download failed! exception: " + t.getMessage());
            mPatchCallBack.onPatchDownload(false, patch, "patch download failed! exception: " + t.getMessage());
            // Recomputed here because the value from the try block is out of scope in the catch.
            long used = System.currentTimeMillis() - startDownloadTime;
            /**patch hotfix download failed start------------------------------------------------------------------------------------*/
            uploadDownloadLog(patch, 0, 1002, t.getMessage(), used);
            /**patch hotfix error download end------------------------------------------------------------------------------------*/
            return false;
        }
    }

    private Patch getPatch() {
        // A pushed patch never triggers a server query, and a null pushed patch always does.
        return null != mSpecialPatch ? getAssignPatch() : getPatchInfo();
    }

    /**
     * Resolves a pushed patch against the current in-memory patch by comparing integer versions.
     * For example, push "12" over local "10" clears the local cache and returns the pushed patch.
     * Push "9" or "10" over local "10" returns the local patch unchanged. A non-numeric push
     * version returns null, so run() reports a fetch failure.
     */
    private Patch getAssignPatch() {
        Patch patch = mSpecialPatch;
        // Mutates the caller's Patch object itself, marking it as assigned. getPatchInfo later
        // uses that flag to keep the patch when the server returns nothing.
        patch.setAssign(true);

        Patch localPatch = PatchManager.getInstance().getCurrentPatch();
        mPatchCallBack.onLogging("compare patches between local and push");

        if (null != localPatch) {
            String pushVersion = patch.getVersion();
            String localVersion = localPatch.getVersion();

            // -1 stays in place when parsing fails, so a non-numeric local version loses to any
            // pushed version of 0 or more.
            int pushDigitalVersion = -1;
            int localDigitalVersion = -1;

            try {
                pushDigitalVersion = Integer.parseInt(pushVersion);
                mPatchCallBack.onLogging("push patch version: " + pushDigitalVersion);
            } catch (Throwable t) {
                //如果push的version为string 直接返回
                return null;
            }

            try {
                localDigitalVersion = Integer.parseInt(localVersion);
                mPatchCallBack.onLogging("local patch version: " + localDigitalVersion);
            } catch (Throwable t) {
                //如果local的version保存不是整型 先删除
                cleanLocalCache();
            }

            // Strictly greater is required, so equal versions keep the local patch.
            if (pushDigitalVersion > localDigitalVersion) {
                mPatchCallBack.onLogging("local patch is out-of-date, need rollback");
                //rollback
                cleanLocalCache();
                //rollback之后，直接使用push的patch
            } else {
                mPatchCallBack.onLogging("server patch is out-of-date, ignore it");
                return localPatch;
            }
        }
        // With no current patch at all, the pushed patch is used as is.
        return patch;
    }

    private void cleanLocalCache() {
        //rollback
        PatchUtils.clearAllFiles(PatchConstants.ORIGIN_PATCH_DIR);
        PatchUtils.clearLocalPatchInfo(mContext);
    }

    /**
     * Queries the server and returns the patch to apply, falling back to the saved local record
     * when appropriate. An empty response keeps an assigned local patch or rolls back. A non-zero
     * dm_error, or data that is empty or reads null, rolls back and returns null. Otherwise the
     * server patch is compared with the local record by integer version, and the newer one wins.
     */
    private Patch getPatchInfo() {
        Patch patch = null;

        try {

            mPatchCallBack.onLogging("start fetch patch from server");
            startQueryTime = System.currentTimeMillis();

            byte[] result = PatchHttpWorker.queryPatch();

            long used = System.currentTimeMillis() - startQueryTime;
            // These placeholders are what query logs report when the response is rejected before
            // the data block is parsed.
            String patchVersionName = "unknown";
            String patchMd5 = "unknown";
            String patchUrl = "unknown";
            int dm_error = 0;


            if (null == result) {
                mPatchCallBack.onLogging("no server patch, try to find assign patch");
                // The local record is read from storage through PatchUtils, not from
                // PatchManager's in-memory current patch.
                Patch localPatch = PatchUtils.getLocalPatchInfo(mContext);
                if (null != localPatch && localPatch.isAssign()) {
                    mPatchCallBack.onLogging("find assign patch, return local patch immediately");
                    return localPatch;
                } else {
                    mPatchCallBack.onLogging("no assign patch, need rollback");
                    PatchManager.getInstance().rollback();
                }
                // patch is still null here, so a non-assigned or missing local patch leads run()
                // to report a failed fetch.
                return patch;
            } else {
                // Decoded with the platform default charset.
                String resultString = new String(result);
                mPatchCallBack.onLogging("result: " + resultString);
                JSONObject jsonObject = new JSONObject(resultString);
                // optInt yields 0 when the key is absent, so a missing dm_error counts as success.
                dm_error = jsonObject.optInt("dm_error");

                if (dm_error != 0) {
                    mPatchCallBack.onLogging("dm_error != 0, need rollback");
                    PatchManager.getInstance().rollback();
                    /**patch hotfix query start------------------------------------------------------------------------------------*/
                    uploadQueryLog(patchUrl, patchMd5, patchVersionName, 0, dm_error, used);
                    /**patch hotfix query end------------------------------------------------------------------------------------*/

                    return null;
                }
                String data = jsonObject.optString("data");
                // The literal text "null" is checked as well, so a data value that reads null is
                // treated like an empty configuration.
                if (TextUtils.isEmpty(data) || TextUtils.equals(data, "null")) {
                    mPatchCallBack.onLogging("server no config, need rollback");
                    PatchManager.getInstance().rollback();
                    /**patch hotfix query start------------------------------------------------------------------------------------*/
                    uploadQueryLog(patchUrl, patchMd5, patchVersionName, 1, 1001, used);
                    /**patch hotfix query end------------------------------------------------------------------------------------*/

                    return null;
                }
                // The data field holds a JSON object of its own and is parsed a second time.
                // optString yields an empty string for any of the three keys that is absent.
                jsonObject = new JSONObject(data);
                patchUrl = jsonObject.optString("url");
                patchMd5 = jsonObject.optString("md5");
                patchVersionName = jsonObject.optString("version");
                /**patch hotfix query start------------------------------------------------------------------------------------*/
                uploadQueryLog(patchUrl, patchMd5, patchVersionName, 1, dm_error, used);
                /**patch hotfix query end------------------------------------------------------------------------------------*/

            }

            mPatchCallBack.onLogging("start fetch patch from local");
            Patch localPatchInfo = PatchUtils.getLocalPatchInfo(mContext);
            mPatchCallBack.onLogging("compare patches, return the latest patch");
            // Without a local record the server patch is always taken.
            if (null != localPatchInfo) {
                String serverVersion = patchVersionName;
                String localVersion = localPatchInfo.getVersion();

                int serverDigitalVersion = -1;
                int localDigitalVersion = -1;
                try {
                    serverDigitalVersion = Integer.parseInt(serverVersion);
                    mPatchCallBack.onLogging("server patch version: " + serverDigitalVersion);
                } catch (Throwable t) {
                    //如果server的version为string 直接使用本地patch
                }

                try {
                    localDigitalVersion = Integer.parseInt(localVersion);
                    mPatchCallBack.onLogging("local patch version: " + localDigitalVersion);
                } catch (Throwable t) {
                    //如果local的version保存不是整型 先删除再下载
                }

                // A server version that is not an integer keeps the local patch. For example,
                // server "beta" with any local record returns the local one.
                if (serverDigitalVersion == -1) {
                    return localPatchInfo;
                }

                // Example: server 5 with local 7 keeps local. Server 8 with local 7 skips both
                // branches and replaces local. A non-numeric local version stays -1, so any server
                // version of 0 or more replaces it.
                if (serverDigitalVersion < localDigitalVersion) {
                    mPatchCallBack.onLogging("server patch is out-of-date, ignore it");
                    return localPatchInfo;
                } else if (serverDigitalVersion == localDigitalVersion) {
                    // Same version alone is not enough. The URL and MD5 must match too, and
                    // otherwise the server patch replaces the local one.
                    if (TextUtils.equals(patchUrl, localPatchInfo.getUrl())
                            && TextUtils.equals(patchVersionName, localPatchInfo.getVersion())
                            && TextUtils.equals(patchMd5, localPatchInfo.getMd5())) {
                        mPatchCallBack.onLogging("local patch exist, return local patch immediately");
                        return localPatchInfo;
                    }
                }
            }


            // Reached when there is no local record, the server version is higher, or the versions
            // are equal but the URL or MD5 differs.
            mPatchCallBack.onLogging("local patch is out-of-date, using server patch");
            // The old patch files and record are removed, and the directory is re-created, before
            // the new patch is described. After this, ensurePatchExist finds no file and
            // downloads.
            PatchUtils.clearAllFiles(PatchConstants.ORIGIN_PATCH_DIR);
            PatchUtils.clearLocalPatchInfo(mContext);
            PatchUtils.initPatchDirIfNeeded();

            patch = new Patch();
            patch.setUrl(patchUrl);
            patch.setMd5(patchMd5);
            patch.setVersion(patchVersionName);
            //从配置里读取
            patch.setName(mPatchConfig.getAppName());
            // The fixed path matches the download target used in ensurePatchExist.
            patch.setLocalPath(PatchConstants.ORIGIN_PATCH_PATH);
            patch.setAppVersion(PatchManager.getInstance().getAppVersionName(mContext));
            // The entry class name is derived from the version. For example, version 12 gives a
            // package ending in patch12, followed by PatchesInfoImpl, and fixDex loads the class
            // by this name.
            patch.setPatchesInfoImplClassFullName("com.meituan.robust.patch" + patchVersionName + ".PatchesInfoImpl");

        } catch (Throwable t) {
            // Any failure, whether network, JSON or file work, returns the saved local record,
            // which may be null.
            mPatchCallBack.onLogging("Network Exception: " + t.getMessage());
            //如果网络有任何问题，则直接返回本地patch
            patch = PatchUtils.getLocalPatchInfo(mContext);
        }
        return patch;
    }

    /**
     * Compares the MD5 of the file at the patch's local path with the expected MD5. Exceptions are
     * swallowed and count as a mismatch. If hashing itself threw, the reported local MD5 is an
     * empty string.
     */
    private boolean verifyPatch(Patch patch) {
        //校验md5
        String patchFileMd5 = "";
        try {
            String path = patch.getLocalPath();
            File patchFile = new File(path);
            patchFileMd5 = PatchUtils.getMD5(patchFile);
            if (TextUtils.equals(patch.getMd5(), patchFileMd5)) {
                mPatchCallBack.onPatchVerify(true, patch, "patch verify success!");
                return true;
            }
        } catch (Throwable t) {

        }
        mPatchCallBack.onPatchVerify(false, patch, "patch verify failed! local file md5: " + patchFileMd5);

        mPatchCallBack.onLogging("patch verify failed, patch info:local md5: " + patchFileMd5 + ",server md5: " + patch.getMd5());
        return false;
    }


    /**
     * Applies a verified patch according to its PatchType. APK-only and empty patches finish
     * inside the first try block. Otherwise res and dex/so preparation run in parallel, the
     * calling thread waits on a latch, and then dex is installed and res or Flutter is handed to
     * fixRes.
     */
    private void realPatch(final Patch patch) {
        startApplyTime = System.currentTimeMillis();
        String localPath = patch.getLocalPath();
        PatchType patchType = null;
        ZipFile pfZip = null;
        try {
            // The zip is opened only so its entries can be inspected for PatchType. The finally
            // block closes it on every path, including the early return.
            pfZip = new ZipFile(localPath);
            patchType = PatchUtils.getPatchType(pfZip);
            patch.setPatchType(patchType);
            mPatchCallBack.onLogging("current patch hasDex: " + patchType.hasDex + ", hasSo: " + patchType.hasSo + ", hasRes: " + patchType.hasRes + ", hasApk: " + patchType.hasApk + ", hasFlutter: " + patchType.hasFlutter);
            // None of dex, so or res present means either a whole-APK patch or nothing usable.
            if (!patchType.hasDex && !patchType.hasSo && !patchType.hasRes) {
                if (patchType.hasApk) {
                    // 整包补丁：在子线程中解压并安装apk
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Detects a finished install by comparing
                                // PatchUtils.getInstallTime() with the value stored before the
                                // last install was handed to onApkUpdate. An equal value means
                                // that install has not happened yet, so the existing APK is
                                // offered again. A different value means the update took effect,
                                // and it is logged with apply status 5.
                                long installTime = PatchUtils.getInstallTime();
                                String patchApkPath = PatchUtils.getPatchApkByVersion(patch.getVersion());
                                if (new File(patchApkPath).exists()) {
                                    // 安装时间未变化，说明apk尚未安装成功，重新安装
                                    if (installTime == PatchUtils.getLastInstallTime(mContext)) {
                                        mPatchCallBack.onLogging("try to install the exist apk!");
                                        PatchUtils.setLastInstallTime(mContext, installTime);
                                        PatchUtils.setLocalPatchInfo(mContext, patch);
                                        mPatchCallBack.onApkUpdate(patchApkPath);
                                    } else {
                                        mPatchCallBack.onLogging("update success!");
                                        uploadApplyLog(patch, 5, 0, "", 0L);
                                    }
                                } else {
                                    mPatchCallBack.onLogging("try to extract apk and install!");
                                    // First time for this version: extract the APK, store the
                                    // current install time as the baseline, save the record and
                                    // hand the path to the callback.
                                    PatchUtils.extractApk(patch);
                                    PatchUtils.setLastInstallTime(mContext, installTime);
                                    PatchUtils.setLocalPatchInfo(mContext, patch);
                                    mPatchCallBack.onApkUpdate(patchApkPath);
                                }
                            } catch (Throwable t) {
                                mPatchCallBack.onLogging("extract apk failed! exception: " + t.getMessage());
                                // Apply status 4 with code 1013 marks an APK extraction or install
                                // failure.
                                uploadApplyLog(patch, 4, 1013, t.getMessage(), 0L);
                            }
                        }
                    }).start();
                    // Called right after the thread starts, so the caller continues without
                    // waiting for extraction.
                    mPatchCallBack.onPatchContinue();
                } else {
                    mPatchCallBack.onLogging("empty patch!");
                    mPatchCallBack.onPatchApplied(false, patch, "empty patch!");
                    // Error code 1005 marks a zip with no dex, so, res or APK content.
                    uploadApplyLog(patch, 0, 1005, "empty patch!", System.currentTimeMillis() - startApplyTime);
                }
                return;
            }
        } catch (Throwable t) {
            // Error code 1004 marks a failure to open or classify the zip. If classification did
            // not finish, patchType stays null and the method returns below.
            mPatchCallBack.onLogging("get patchtype failed: " + t.getMessage());
            mPatchCallBack.onPatchApplied(false, patch, "get patchtype failed: " + t.getMessage());
            uploadApplyLog(patch, 0, 1004, t.getMessage(), System.currentTimeMillis() - startApplyTime);
        } finally {
            PatchUtils.closeQuietly(pfZip);
        }
        if (null == patchType) {
            return;
        }

        /**
         * so和dex并行加载处理
         */
        // dex
        boolean hasDexOrSo = patchType.hasDex || patchType.hasSo;
        // Dex and so share one worker thread, so together they count as one. Res adds one more.
        // Example: dex plus res gives 2, so only gives 1. Zero cannot occur here, because that
        // case already returned above.
        int countDowns = hasDexOrSo ? 1 : 0;
        // res
        if (patchType.hasRes) {
            countDowns++;
        }

        final CountDownLatch countDownLatch = new CountDownLatch(countDowns);
        if (patchType.hasRes) {
            // Both workers are started before waiting, so resource extraction overlaps with dex
            // and so preparation.
            prepareRes(patch, countDownLatch);
        }
        if (patchType.hasDex || patchType.hasSo) {
            prepareDexAndSo(patch, countDownLatch);
        }

        try {
            //执行等待
            mPatchCallBack.onLogging("hotfix work thread await start!");
            // Blocks the calling thread until each worker has counted down. Both count down in
            // finally, so a worker failure still releases the wait. An interrupt is only printed,
            // and the flags are then checked anyway.
            countDownLatch.await();
            mPatchCallBack.onLogging("hotfix work thread await end!");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // 如果状态都是true，说明so和dex都加载成功了
        if (!((patchType.hasDex && !dexStatus) ||
                (patchType.hasSo && !soStatus) ||
                (patchType.hasRes && !resStatus))) {
            // Reached only when every part present in the patch set its status flag to true.
            try {
                // Starts as true so a patch without dex is not treated as a dex failure.
                boolean isPatchSuccess = true;

                if (patchType.hasDex) {
                    isPatchSuccess = fixDex(patch);
                    if (isPatchSuccess) {
                        mPatchCallBack.onPatchDexLoad(true, patch, "dex load success!");
                        mPatchCallBack.onLogging("dex load success!");
                    } else {
                        mPatchCallBack.onPatchDexLoad(false, patch, "dex load failed!");
                        mPatchCallBack.onLogging("dex load failed!");
                    }
                }

                //dex加载一定要成功
                if (patchType.hasDex && !isPatchSuccess) {
                    mPatchCallBack.onLogging("patch apply failed! exception: dex load failed!");
                    mPatchCallBack.onPatchApplied(false, patch, "patch apply failed! exception: dex load failed!");
                    //修复失败rollback
                    PatchManager.getInstance().rollbackSync(patch, mPatchCallBack);
                    if (patchType.hasDex && !isPatchSuccess) {
                        uploadApplyLog(patch, 0, 1010, dexLoadErrorMsg, System.currentTimeMillis() - startApplyTime);
                    }
                } else if (!patchType.hasRes && !patchType.hasFlutter) {
                    // Marks the patch as applied, records it as current and persists it. The
                    // already-applied check in run() relies on these values on the next pass.
                    patch.setAppliedSuccess(true);
                    PatchManager.getInstance().setCurrentPatch(patch);
                    PatchUtils.setLocalPatchInfo(mContext, patch);
                    mPatchCallBack.onLogging("apply patch success!");
                    mPatchCallBack.onPatchApplied(true, patch, "patch apply success!");
                    mPatchCallBack.onLogging("congratulations!, hotfix finished!");
                    uploadApplyLog(patch, 1, 0, "", System.currentTimeMillis() - startApplyTime);
                } else {
                    //资源和flutter补丁在主线程中通过反射进行全局替换
                    fixRes(patchType, patch);
                }
                // Called after the success branch and the dex failure branch, and before the work
                // that fixRes posts to the main thread has run.
                mPatchCallBack.onPatchContinue();
            } catch (Throwable throwable) {
                // Error code 1009 covers any exception thrown while installing dex or reporting
                // its result.
                mPatchCallBack.onPatchApplied(false, patch, "patch apply failed! exception: " + throwable.getMessage());
                mPatchCallBack.onLogging("apply patch failed, caused by: " + throwable.getMessage());
                uploadApplyLog(patch, 0, 1009, throwable.getMessage(), System.currentTimeMillis() - startApplyTime);
            }
        } else {
            // Each part that failed preparation is logged separately: 1006 for dex, 1007 for so
            // and 1008 for res. For example, a dex plus so patch whose so step threw logs both
            // 1006 and 1007, since dex is then skipped.
            mPatchCallBack.onLogging("extract error! detail for applylog!");
            mPatchCallBack.onPatchApplied(false, patch, "extract error! detail for applylog!");
            if (patchType.hasDex && !dexStatus) {
                uploadApplyLog(patch, 0, 1006, "extract dex error!", System.currentTimeMillis() - startApplyTime);
            }
            if (patchType.hasSo && !soStatus) {
                uploadApplyLog(patch, 0, 1007, "extract so error!", System.currentTimeMillis() - startApplyTime);
            }
            if (patchType.hasRes && !resStatus) {
                uploadApplyLog(patch, 0, 1008, "extract res error!", System.currentTimeMillis() - startApplyTime);
            }

        }
    }

    /**
     * 在子线程中准备so和dex，完成后countDown
     */
    private void prepareDexAndSo(final Patch patch, final CountDownLatch countDownLatch) {
        // Runs so preparation before dex on one thread. prepareSo rethrows on failure, which skips
        // prepareDex and leaves dexStatus false. prepareDex runs even when the patch has no dex,
        // but dexStatus is only checked when it does.
        Thread tRes = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (patch.getPatchType().hasSo) {
                        prepareSo(patch);
                    }

                    prepareDex(patch);
                } catch (Throwable t) {
                    mPatchCallBack.onLogging("load dex or so failed, caused by: " + t.getMessage());
                } finally {
                    // Counting down in finally guarantees realPatch's await ends even if
                    // preparation throws.
                    countDownLatch.countDown();
                }
            }
        }, "patch_dex_so");
        tRes.setPriority(Thread.MAX_PRIORITY);
        tRes.start();
    }

    /**
     * Produces patch_res.apk for this version on a separate thread, extracting it from the patch
     * zip only if it is absent. resStatus becomes true only when the file exists or extraction
     * returns normally.
     */
    private void prepareRes(final Patch patch, final CountDownLatch countDownLatch) {
        Thread tRes = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String patchResUnzipDir = PatchUtils.getPatchResExtractDirByVersion(patch.getVersion());
                    String patchResApkDir = PatchUtils.getPatchResApkDirByVersion(patch.getVersion());
                    // The directory string is concatenated directly with the file name, so it has
                    // to end with a path separator.
                    File patchResApk = new File(patchResApkDir + "patch_res.apk");
                    // Only existence is checked, and an existing file is reused as is.
                    if (patchResApk.exists()) {
                        resStatus = true;
                        mPatchCallBack.onPatchResourcePrepare(true, patch, "patch_res.apk already exists");
                        mPatchCallBack.onLogging("patch_res.apk already exists");
                    } else {
                        PatchUtils.extractRes(patchResApk.getAbsolutePath(), patchResUnzipDir, patch.getLocalPath());
                        resStatus = true;
                        mPatchCallBack.onPatchResourcePrepare(true, patch, "resource extract sucess!");
                        mPatchCallBack.onLogging("resource extract sucess!");
                    }
                } catch (Throwable t) {
                    mPatchCallBack.onPatchResourcePrepare(false, patch, "resource extract failed! exception: " + t.getMessage());
                    mPatchCallBack.onLogging("res failed! " + t.getMessage());
                } finally {
                    // Always counts down, so the wait in realPatch ends even after an extraction
                    // failure.
                    countDownLatch.countDown();
                }
            }
        }, "patch_res");
        tRes.setPriority(Thread.MAX_PRIORITY);
        tRes.start();
    }

    private void prepareDex(Patch patch) {
        try {
            // The cache directory for this version is named after the patch name and MD5. For
            // example, name "app" and MD5 "ab12" give a folder app_ab12 under that version's dex
            // cache directory.
            PatchUtils.injectDexSoPath(patch, getPatchCacheDirPath(patch.getVersion(), patch.getName() + "_" + patch.getMd5()).getAbsolutePath(), mPatchCallBack);
            // Set only after injection returns normally. Exceptions are caught here, so the outer
            // thread's catch never sees them.
            dexStatus = true;
        } catch (Throwable t) {
            // A single failure is reported both as a dex prepare failure and as an so load
            // failure, because the one call handles both.
            mPatchCallBack.onPatchDexPrepare(false, patch, "dex prepare failed! exception: " + t.getMessage());
            mPatchCallBack.onPatchSoLoad(false, patch, "so load failed! exception: " + t.getMessage());
            mPatchCallBack.onLogging("load dex or so failed, caused by: " + t.getMessage());
        }
    }

    /**
     * Decides whether the patch's so files must be extracted again. Extraction happens when
     * PATCH_LIB_DIR is missing, when APP_LIB_DIR is missing or empty while PATCH_LIB_DIR lists
     * entries, or when a same-named file in APP_LIB_DIR has a different MD5. If PATCH_LIB_DIR
     * exists but yields no entries, nothing is extracted.
     */
    private void prepareSo(Patch patch) {
        try {
            boolean needCopyFiles = false;
            //这里检测md5 不一致就重新解压so
            File dir = new File(PatchConstants.PATCH_LIB_DIR);
            if (dir.exists()) {
                HashMap<String, String> fileNameMd5 = new HashMap<>();
                File[] fileArray = dir.listFiles();
                if (null != fileArray && fileArray.length > 0) {
                    for (File child : fileArray) {
                        PatchFileInfo patchFileInfo = PatchUtils.getFileInfo(child.getAbsolutePath());
                        if (null != patchFileInfo) {
                            // Keys are rebuilt as name plus dot plus suffix so they line up with
                            // File.getName() in APP_LIB_DIR. For example, "libfoo" with suffix
                            // "so" becomes "libfoo.so".
                            fileNameMd5.put(patchFileInfo.fileName + "." + patchFileInfo.fileSuffix, patchFileInfo.fileMd5);
                        }
                    }
                }

                //有即将要添加的　so库时 则检测 更新
                if (!fileNameMd5.isEmpty()) {
                    // 应用的so目录不存在或为空时，需要解压
                    needCopyFiles = true;
                    File libAppDir = new File(PatchConstants.APP_LIB_DIR);
                    if (libAppDir.exists()) {
                        File[] fileNameExistingSoList = libAppDir.listFiles();
                        if (null != fileNameExistingSoList && fileNameExistingSoList.length > 0) {
                            // Assumes the cached copies are current, until a mismatch below proves
                            // otherwise.
                            needCopyFiles = false;
                            for (File existingSo : fileNameExistingSoList) {
                                String existingSoFileName = existingSo.getName();
                                String mdFiveValue = PatchUtils.getMD5(existingSo);
                                //补丁里存在当前目录名, 且md5跟已经存在的md5不一致
                                if (fileNameMd5.containsKey(existingSoFileName) && !TextUtils.equals(mdFiveValue, fileNameMd5.get(existingSoFileName))) {
                                    needCopyFiles = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                //目录不存在，直接复制so文件
                needCopyFiles = true;
            }

            //如果所有so都通过md5校验了，无需解压
            if (needCopyFiles) {
                PatchUtils.extractSo(patch.getLocalPath());
                mPatchCallBack.onPatchSoPrepare(true, patch, "so extract success!");
                mPatchCallBack.onLogging("so extract success!");
            } else {
                mPatchCallBack.onPatchSoPrepare(true, patch, "so already exists!");
                mPatchCallBack.onLogging("so cache already exists");
            }
            // Reached after either extraction or a cache hit, so both count as a prepared so.
            soStatus = true;
        } catch (Throwable t) {
            mPatchCallBack.onPatchSoPrepare(false, patch, "so extract failed! exception: " + t.getMessage());
            mPatchCallBack.onLogging("so load failed, caused by: " + t.getMessage());
            // Rethrown so prepareDexAndSo's thread skips dex preparation. soStatus stays false,
            // and realPatch then reports code 1007.
            throw new IllegalStateException("so load failed: ", t);
        }
    }


    /**
     * Loads the patch's PatchesInfo class through the app's PathClassLoader. For each listed
     * class, it assigns a new instance of the patch class to that class's own static
     * ChangeQuickRedirect field. Any failure returns false and keeps the message for the apply
     * log.
     */
    private boolean fixDex(Patch patch) {
        try {
            PathClassLoader pathLoader = PatchUtils.getPathClassLoader();
            Class<?> patchesInfoClass = null;
            PatchesInfo patchesInfo = null;
            try {
                patchesInfoClass = pathLoader.loadClass(patch.getPatchesInfoImplClassFullName());
                mPatchCallBack.onLogging("load patchinfo success, patch info: " + patch.getPatchesInfoImplClassFullName());
                // Needs an accessible no-argument constructor, and a failure here is rethrown as
                // IllegalStateException.
                patchesInfo = (PatchesInfo) patchesInfoClass.newInstance();
                // Registered with PatchManager before any patched class is checked, so it stays
                // set even if a later step fails.
                PatchManager.getInstance().setCurrentPatchInfo(patchesInfo);
            } catch (Throwable t) {
                mPatchCallBack.onLogging("create patch info object failed: " + t.getMessage());
                throw new IllegalStateException("create patch info object failed: " + t.getMessage());
            }

            if (patchesInfo == null) {
                mPatchCallBack.onLogging("patch info is null, patch info:name: " + patch.getName() + ",md5 = " + patch.getMd5());
                throw new IllegalStateException("patch info is null!");
            }

            List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
            // An empty or null list counts as a broken patch, not as a no-op.
            if (null == patchedClasses || patchedClasses.isEmpty()) {
                mPatchCallBack.onLogging("no patched classes, please check your patch!");
                throw new IllegalStateException("no patched classes, please check your patch!");
            }

            for (PatchedClassInfo patchedClassInfo : patchedClasses) {
                String patchedClassName = patchedClassInfo.patchedClassName;
                String patchClassName = patchedClassInfo.patchClassName;

                // One entry without a name aborts the whole loop. Fields already assigned for
                // earlier entries are not reset here.
                if (TextUtils.isEmpty(patchedClassName) || TextUtils.isEmpty(patchClassName)) {
                    mPatchCallBack.onLogging("get patchedClass or patchClass failed!, patchedClass or patchClass is null, patch info:name: " +
                            patch.getName() + ",md5: " + patch.getMd5());
                    throw new IllegalStateException("no patched classes, please check your patch!");
                }

                mPatchCallBack.onLogging("origin class: " + patchedClassName + " need to patch");
                Class patchedClass = pathLoader.loadClass(patchedClassName.trim());
                Field[] declaredFields = patchedClass.getDeclaredFields();
                mPatchCallBack.onLogging("origin class: " + patchedClass.getName() + " fields: " + declaredFields.length);
                Field changeQuickRedirectField = null;
                // Takes the first field whose type and declaring class match ChangeQuickRedirect
                // and the patched class by canonical name.
                for (Field field : declaredFields) {
                    //字段类型为ChangeQuickRedirect，且声明在当前类中
                    if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName()) &&
                            TextUtils.equals(field.getDeclaringClass().getCanonicalName(), patchedClass.getCanonicalName())) {
                        changeQuickRedirectField = field;
                        break;
                    }
                }
                if (null == changeQuickRedirectField) {
                    mPatchCallBack.onLogging("changeQuickRedirectField is null, this class can not patched!");
                    // A class without such a field is skipped rather than failing the patch, so a
                    // patch can succeed with some classes left unredirected.
                    continue;
                }
                mPatchCallBack.onLogging("origin class: " + patchedClassName + " find:ChangeQuickRedirect " + patchClassName);
                Class patchClass = pathLoader.loadClass(patchClassName);
                Object patchObject = patchClass.newInstance();
                changeQuickRedirectField.setAccessible(true);
                // The null target means the field must be static. A non-static field makes
                // Field.set throw, and the method then returns false.
                changeQuickRedirectField.set(null, patchObject);
            }
            return true;
        } catch (Throwable t) {
            dexLoadErrorMsg = t.getMessage();
            return false;
        }
    }

    /**
     * Posts the Flutter and resource steps to the front of the main looper's queue and returns at
     * once, so their outcome arrives through callbacks only. The patch is marked applied only if
     * every present part loads. Each failure reports code 1012 and calls rollbackSync on the main
     * thread.
     */
    private void fixRes(final PatchType patchType, final Patch patch) {
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Starts as true so a resource-only patch skips straight to the common resource
                // step.
                boolean isFlutterSuccess = true;

                if (patchType.hasFlutter) {
                    isFlutterSuccess = false;
                    String flutterSoPath = PatchUtils.getFlutterLibPath();
                    if (new File(flutterSoPath).exists()) {
                        try {
                            Class<?> flutterMainClass = Class.forName("io.flutter.view.FlutterMain");
                            Method startInitialization = flutterMainClass.getMethod("startInitialization", Context.class);
                            // A static method is invoked, hence the null receiver. Failures are
                            // printed and do not stop the field assignment that follows.
                            startInitialization.invoke(null, mContext);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        // 依次尝试不同flutter版本的so路径字段
                        try {
                            // Three places are tried in turn for the AOT library name, and the
                            // first that accepts the path wins: a static field on FlutterMain,
                            // then a field on the FlutterLoader singleton, then the field inside
                            // FlutterInjector's loader application info.
                            Class<?> flutterMainClass = Class.forName("io.flutter.view.FlutterMain");
                            Field sAotSharedLibraryNameField = flutterMainClass.getDeclaredField("sAotSharedLibraryName");
                            sAotSharedLibraryNameField.setAccessible(true);
                            sAotSharedLibraryNameField.set(null, flutterSoPath);
                            isFlutterSuccess = true;
                            mPatchCallBack.onLogging("flutter res load success!");
                        } catch (Throwable t) {
                            t.printStackTrace();

                            try {
                                Class<?> flutterClass = Class.forName("io.flutter.embedding.engine.loader.FlutterLoader");
                                Object instance = PatchReflectUtils.invoke(flutterClass, null, "getInstance");
                                Field loaderField = flutterClass.getDeclaredField("aotSharedLibraryName");
                                loaderField.setAccessible(true);
                                loaderField.set(instance, flutterSoPath);
                                isFlutterSuccess = true;
                                mPatchCallBack.onLogging("flutter res load success!");
                            } catch (Throwable t1) {
                                t1.printStackTrace();

                                try {
                                    // Follows FlutterInjector.instance(), then its flutterLoader
                                    // field, then that loader's flutterApplicationInfo, and sets
                                    // aotSharedLibraryName on the result.
                                    Class<?> flutterInjectorClass = Class.forName("io.flutter.FlutterInjector");
                                    Object instance = PatchReflectUtils.invoke(flutterInjectorClass, null, "instance");
                                    Class<?> flutterLoaderClass = Class.forName("io.flutter.embedding.engine.loader.FlutterLoader");
                                    Object flutterLoader = PatchReflectUtils.getField(flutterInjectorClass, instance, "flutterLoader");
                                    Class<?> flutterApplicationInfoClass = Class.forName("io.flutter.embedding.engine.loader.FlutterApplicationInfo");
                                    Object flutterApplicationInfo = PatchReflectUtils.getField(flutterLoaderClass, flutterLoader, "flutterApplicationInfo");
                                    PatchReflectUtils.setField(flutterApplicationInfoClass, flutterApplicationInfo, "aotSharedLibraryName", flutterSoPath);
                                    isFlutterSuccess = true;
                                    mPatchCallBack.onLogging("flutter res load success!");
                                } catch (Throwable t2) {
                                    t2.printStackTrace();
                                    isFlutterSuccess = false;

                                    mPatchCallBack.onLogging("flutter res load failed!");
                                    // Only the last attempt's message is kept, and it is reported
                                    // after all three attempts have failed.
                                    resLoadErrorMsg = t2.getMessage();
                                    mPatchCallBack.onPatchApplied(false, patch, "flutter resource load failed! exception: " + resLoadErrorMsg);
                                    uploadApplyLog(patch, 0, 1012, resLoadErrorMsg, System.currentTimeMillis() - startApplyTime);
                                    PatchManager.getInstance().rollbackSync(patch, mPatchCallBack);
                                }
                            }
                        }
                    } else {
                        // A missing Flutter library file fails the patch without any reflection
                        // being tried.
                        mPatchCallBack.onLogging("flutter res load failed!");
                        resLoadErrorMsg = "flutter lib not exist!";
                        mPatchCallBack.onPatchApplied(false, patch, "flutter resource load failed! exception: " + resLoadErrorMsg);
                        uploadApplyLog(patch, 0, 1012, resLoadErrorMsg, System.currentTimeMillis() - startApplyTime);
                        PatchManager.getInstance().rollbackSync(patch, mPatchCallBack);
                    }
                }

                // Starts as true so a Flutter-only patch can succeed without a resource step.
                boolean isCommonResSuccess = true;

                if (isFlutterSuccess) {
                    if (patchType.hasRes) {
                        try {
                            String patchResApkDir = PatchUtils.getPatchResApkDirByVersion(patch.getVersion());
                            String resApkPaths = patchResApkDir + "patch_res.apk";
                            // Only an exception from this check changes the flow, by landing in
                            // the catch below.
                            PatchResourceUtils.isResourceCanPatch(mContext);
                            // Loads the patch_res.apk produced by prepareRes into the app's
                            // existing resources, using the same directory and file name.
                            PatchResourceUtils.monkeyPatchExistingResources(mContext, resApkPaths);
                            isCommonResSuccess = true;
                            mPatchCallBack.onPatchResourceLoad(true, patch, "resource load success!");
                            mPatchCallBack.onLogging("common resource load success!");
                        } catch (Throwable t) {
                            isCommonResSuccess = false;
                            mPatchCallBack.onLogging("common resource load failed!");
                            resLoadErrorMsg = t.getMessage();
                            mPatchCallBack.onPatchApplied(false, patch, "common resource load failed! exception: " + t.getMessage());
                            uploadApplyLog(patch, 0, 1012, resLoadErrorMsg, System.currentTimeMillis() - startApplyTime);
                            PatchManager.getInstance().rollbackSync(patch, mPatchCallBack);
                        }
                    } else {
                        // A Flutter patch without common resources still reports a successful
                        // resource load.
                        mPatchCallBack.onPatchResourceLoad(true, patch, "resource load success!");
                        mPatchCallBack.onLogging("resource load success!");
                    }
                }

                //flutter 和res 都加载成功
                if (isFlutterSuccess && isCommonResSuccess) {
                    // Success is persisted the same way as in realPatch's dex-only branch, so the
                    // next run() sees the patch as applied.
                    patch.setAppliedSuccess(true);
                    PatchManager.getInstance().setCurrentPatch(patch);
                    PatchUtils.setLocalPatchInfo(mContext, patch);
                    mPatchCallBack.onLogging("apply patch success!");
                    mPatchCallBack.onPatchApplied(true, patch, "apply patch success!");
                    mPatchCallBack.onLogging("congratulations!, hotfix finished!");
                    uploadApplyLog(patch, 1, 0, "", System.currentTimeMillis() - startApplyTime);
                }
            }
        });
    }

    /**
     * 获取补丁的dex缓存目录，不存在时创建
     */
    public static File getPatchCacheDirPath(String version, String name) {
        // The name is appended directly to the version's dex cache path. mkdir creates only this
        // last level, so the parent directory has to exist already.
        File dirFile = new File(PatchUtils.getDexCacheDir(version) + name);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    /**
     * Apply status values used in this class are 1 for success, 0 for failure, -1 for safe mode, 4
     * for an APK extraction failure and 5 for a completed APK update. Every number is converted to
     * a string before upload.
     */
    private void uploadApplyLog(Patch patch, int status, int errorCode, String errorMsg, long costTime) {
        TrackHotfixApply trackHotfixApply = new TrackHotfixApply();

        // The app name comes from PatchManager here, while uploadQueryLog takes it from
        // mPatchConfig.
        trackHotfixApply.app_name = PatchManager.getInstance().getAppName();
        trackHotfixApply.app_version = PatchManager.getInstance().getAppVersionName(PatchManager.getInstance().getContext());
        trackHotfixApply.patch_url = patch.getUrl();
        trackHotfixApply.patch_md5 = patch.getMd5();
        trackHotfixApply.patch_version = patch.getVersion();
        trackHotfixApply.status = String.valueOf(status);
        trackHotfixApply.error_code = String.valueOf(errorCode);
        trackHotfixApply.error_msg = errorMsg;
        trackHotfixApply.cost = String.valueOf(costTime);

        // Sent under the hotfix_apply event in the quality category. Download and query logs use
        // their own event names with the same category.
        PatchHttpWorker.uploadLog("hotfix_apply", "quality", trackHotfixApply);
    }

    /**
     * Download status 1 means a verified download and 0 means failure. Error codes 1001 to 1003
     * are set by ensurePatchExist.
     */
    private void uploadDownloadLog(Patch patch, int status, int errorCode, String errorMsg, long costTime) {
        TrackHotfixDownload trackHotfixDownload = new TrackHotfixDownload();

        trackHotfixDownload.app_name = PatchManager.getInstance().getAppName();
        trackHotfixDownload.app_version = PatchManager.getInstance().getAppVersionName(PatchManager.getInstance().getContext());
        trackHotfixDownload.patch_url = patch.getUrl();
        trackHotfixDownload.patch_md5 = patch.getMd5();
        trackHotfixDownload.patch_version = patch.getVersion();
        trackHotfixDownload.status = String.valueOf(status);
        trackHotfixDownload.error_msg = errorMsg;
        trackHotfixDownload.error_code = String.valueOf(errorCode);
        trackHotfixDownload.cost = String.valueOf(costTime);

        PatchHttpWorker.uploadLog("hotfix_download", "quality", trackHotfixDownload);
    }

    /**
     * Takes the raw URL, MD5 and version strings instead of a Patch, because a query can fail
     * before any Patch exists. Those values may still be the "unknown" placeholders.
     */
    private void uploadQueryLog(String patchUrl, String patchMd5, String patchVersion, int status, int errorCode, long costTime) {
        TrackHotfixQuery trackHotfixQuery = new TrackHotfixQuery();

        // Query status 1 means the server answered with usable data or an empty configuration, and
        // 0 means it returned a non-zero dm_error.
        trackHotfixQuery.status = String.valueOf(status);
        trackHotfixQuery.app_name = mPatchConfig.getAppName();
        trackHotfixQuery.app_version = PatchManager.getInstance().getAppVersionName(mContext);
        trackHotfixQuery.patch_url = patchUrl;
        trackHotfixQuery.patch_version = patchVersion;
        trackHotfixQuery.patch_md5 = patchMd5;
        trackHotfixQuery.error_code = String.valueOf(errorCode);
        trackHotfixQuery.cost = String.valueOf(costTime);

        PatchHttpWorker.uploadLog("hotfix_query", "quality", trackHotfixQuery);
    }


}
