/*
 * Keeps one shared manager that fetches spine zip archives into an app-private spine_resource
 * folder, unpacks them and prunes old folders. loadResources stores the resource list and hands it
 * to FilterNecessaryTask, then clears stale folders using the necessary flags held in
 * necessaryMap. downloadAt handles one list index: entries flagged 1 are downloaded under a
 * main-thread timeout, and the rest go straight to callback. downloadModel skips the network when
 * the zip and its unzip folder already exist; otherwise it passes the download result to
 * UnzipResultListener. The static pass-throughs let those package tasks reach handler, callback,
 * downloadAt and unzipAsync, and each method that calls PatchProxy.proxy returns that call's
 * result early when it reports isSupported.
 */
package spine.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.base.utils.rx.RxExecutors;
import com.garnevio.xiangyue.commoncomponent.spine.entity.SpineResourcesModel;

import app.common.util.FileDownloader;
import d.app.core.base.utils.AppContext;
import app.base.core.io.file.FileNameUtils;
import app.device.StringUtils;
import app.log.Logger;
import app.common.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import spine.download.DownloadCompleteListener;
import spine.download.SpineFileReader;
import spine.model.SpineExtraModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SpineResourceManager {
    public static final String SPINE_RESOURCE_DIR = "spine_resource";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index of the entry that downloadAt last sent to download; tasks read it through
     * getDownloadingIndex.
     */
    public int downloadingIndex;
    public static SpineResourceManager sInstance;
    /**
     * List given to the latest loadResources call, stored even when it is null or empty.
     */
    public List<SpineResourcesModel> spineResources;
    /**
     * Absolute path of spine_resource under the app's files dir; every zip path and the cleanup
     * scan start from here.
     */
    public String resourceDir = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + SPINE_RESOURCE_DIR;
    /**
     * Maps a zip name, taken from FileNameUtils.fromUrl of zip_url, to its necessary flag.
     * downloadAt writes it and clearExpiredFiles reads it: 0 expires after 15 days, 1 is kept, and
     * any other value is deleted.
     */
    public HashMap<String, Integer> necessaryMap = new HashMap<>();
    /**
     * Receives each entry that downloadAt does not download, and is exposed to package tasks via
     * getCallback.
     */
    public DownloadCallback callback = new ResourceCallbackDispatcher(this);

    public static final String TAG = SpineResourceManager.class.getSimpleName();
    /**
     * Delay in ms before the what=0 timeout message fires after a necessary download starts.
     */
    public long timeoutMillis = 5000;
    /**
     * Exposed through getDelayMillis and not read anywhere else in this class.
     */
    public long delayMillis = 200;
    /**
     * Bound to the main looper, so its timeout message is handled on the UI thread.
     */
    public Handler handler = new CountdownHandler(this, Looper.getMainLooper());

    // Static pass-throughs, so the tasks of this package reach the manager's state and steps.
    public static String getTag() {
        return TAG;
    }

    public static Handler getHandler(SpineResourceManager manager) {
        return manager.handler;
    }

    public static long getDelayMillis(SpineResourceManager manager) {
        return manager.delayMillis;
    }

    public static String getResourceDir(SpineResourceManager manager) {
        return manager.getResourceDir();
    }

    public static int getDownloadingIndex(SpineResourceManager manager) {
        return manager.downloadingIndex;
    }

    public static List<SpineResourcesModel> getSpineResources(SpineResourceManager manager) {
        return manager.spineResources;
    }

    public static DownloadCallback getCallback(SpineResourceManager manager) {
        return manager.callback;
    }

    public static void downloadAt(SpineResourceManager manager, List<SpineResourcesModel> spineResources, int index) {
        manager.downloadAt(spineResources, index);
    }

    public static void unzipAsync(SpineResourceManager manager, String url, String zipPath, String zipDir) {
        manager.unzipAsync(url, zipPath, zipDir);
    }

    public static SpineResourceManager getInstance() {
        // Caches the holder's instance in sInstance; the holder builds it once when its class
        // first loads, so repeated calls return the same object.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7984, new Class[0], SpineResourceManager.class);
        if (result.isSupported) {
            return (SpineResourceManager) result.result;
        }
        if (sInstance == null) {
            sInstance = SingletonHolder.getInstance();
        }
        return sInstance;
    }

    public String getResourceDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7985, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Rebuilds the default path if the field has been set to null.
        if (resourceDir == null) {
            resourceDir = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + SPINE_RESOURCE_DIR;
        }
        return resourceDir;
    }

    /**
     * 启动下载
     */
    public void loadResources(List<SpineResourcesModel> spineResources, boolean needRefresh) {
        if (PatchProxy.proxy(new Object[]{spineResources, new Boolean(needRefresh)}, this, changeQuickRedirect, false, 7987, new Class[]{List.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Stored before the empty check, so a null or empty list replaces the previous list and
        // nothing else runs.
        this.spineResources = spineResources;
        if (spineResources == null || spineResources.size() == 0) {
            return;
        }

        // Hands the list to FilterNecessaryTask on RxExecutors.Computation; this call does not
        // wait for the task to finish.
        RxExecutors.Computation.execute(new FilterNecessaryTask(this, spineResources));

        clearExpiredFiles(necessaryMap);

    }

    /**
     * 清理目录下不再使用的预下载文件
     */
    private void clearExpiredFiles(HashMap<String, Integer> necessaryMap) {
        if (PatchProxy.proxy(new Object[]{necessaryMap}, this, changeQuickRedirect, false, 7988, new Class[]{HashMap.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Only directories whose name is a key of necessaryMap are touched, so plain files and
            // unknown folders stay; any exception is printed and ends the scan.
            File sourceDir = new File(resourceDir);
            File[] files = sourceDir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                if (file.isDirectory()) {
                    String name = getNameFromPath(file.getAbsolutePath());
                    if (!TextUtils.isEmpty(name) && necessaryMap.containsKey(name)) {
                        Integer necessary = necessaryMap.get(name);
                        switch (necessary) {
                            case 0:
                                // 默认资源有效期 15天
                                long zipModifiedTime = file.lastModified();
                                // 15 days is 15 * 24 * 60 * 60 * 1000 = 1,296,000,000 ms, and a
                                // folder whose last-modified time is older than that is removed.
                                if (System.currentTimeMillis() - zipModifiedTime > 15 * 24 * 60 * 60 * 1000L) {
                                    deleteRecursively(file.getAbsolutePath());
                                }
                                break;
                            case 1:
                                // 常驻不清理
                                break;
                            // Any flag other than 0 or 1 removes the folder at once.
                            default:
                                deleteRecursively(file.getAbsolutePath());
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getNameFromPath(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 7990, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Takes the text between the last slash and the last dot, so
        // "/files/spine_resource/hero.zip" gives "hero". It returns null for empty input, for a
        // path with no slash or no dot, and when the last dot comes before the last slash, as in
        // "/v1.2/hero".
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int lastSlash = path.lastIndexOf("/");
        int lastPoint = path.lastIndexOf(".");
        if (lastSlash == -1 || lastPoint == -1 || lastPoint < lastSlash) {
            return null;
        }
        return path.substring(lastSlash + 1, lastPoint);
    }

    /**
     * 删除该路径下的所有文件
     */
    public static void deleteRecursively(String sPath) {
        if (PatchProxy.proxy(new Object[]{sPath}, null, changeQuickRedirect, true, 7989, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // A plain file is deleted and the method returns; a path that is neither a file nor a
        // directory does nothing.
        File file = new File(sPath);
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] children = file.list();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.length; i++) {
            File toBeDeleted = null;
            // Avoids a doubled separator: "dir/" with "a.json" and "dir" with "a.json" both give
            // "dir/a.json".
            if (sPath.endsWith(File.separator)) {
                toBeDeleted = new File(sPath + children[i]);
            } else {
                toBeDeleted = new File(sPath + File.separator + children[i]);
            }
            if (toBeDeleted.isFile()) {
                Logger.debug(TAG, "delete useless spine file" + toBeDeleted.getAbsolutePath());
                toBeDeleted.delete();
            }
            if (toBeDeleted.isDirectory()) {
                // The recursion deletes the subfolder's contents and then the subfolder itself.
                deleteRecursively(sPath + "/" + children[i]);
            }
        }
        // The directory is removed last, after its children, because File.delete fails on a folder
        // that still has entries.
        file.delete();
    }

    /**
     * 下载 spine 压缩文件
     */
    public void downloadSpine(SpineExtraModel spineInfo) {
        if (PatchProxy.proxy(new Object[]{spineInfo}, this, changeQuickRedirect, false, 7991, new Class[]{SpineExtraModel.class}, Void.class).isSupported) {
            return;
        }
        // A null model posts the download_show_spine_failed event instead of downloading.
        if (spineInfo == null) {
            EventBus.getDefault().post(new EventMessage("download_show_spine_failed", ""));
            return;
        }
        downloadModel(spineInfo, 0, null);
    }

    public void downloadSpine(SpineExtraModel spineInfo, DownloadCompleteListener listener) {
        if (PatchProxy.proxy(new Object[]{spineInfo, listener}, this, changeQuickRedirect, false, 7992, new Class[]{SpineExtraModel.class, DownloadCompleteListener.class}, Void.class).isSupported) {
            return;
        }
        // Without a listener this falls back to the single-argument overload, which also reports a
        // null model.
        if (listener == null || spineInfo == null) {
            downloadSpine(spineInfo);
            return;
        }
        downloadModel(spineInfo, 0, listener);
    }

    private synchronized void downloadModel(SpineExtraModel model, int option, DownloadCompleteListener listener) {
        if (PatchProxy.proxy(new Object[]{model, new Integer(option), listener}, this, changeQuickRedirect, false, 7993, new Class[]{SpineExtraModel.class, Integer.class, DownloadCompleteListener.class}, Void.class).isSupported) {
            return;
        }
        // An empty zip_url posts the failure event; the downloadSpine overloads check for a null
        // model before calling here.
        if (StringUtils.isEmpty(model.zip_url)) {
            EventBus.getDefault().post(new EventMessage("download_show_spine_failed", ""));
            return;
        }
        String fileUrl = model.zip_url;
        // Drops the query so the local file name is stable, e.g. ".../hero.zip?v=2" becomes
        // ".../hero.zip"; the full zip_url is still used for the request itself.
        if (fileUrl.contains("?")) {
            fileUrl = fileUrl.substring(0, model.zip_url.lastIndexOf("?"));
        }
        String destFilePath = getResourceDir() + File.separator + FileNameUtils.fromUrl(fileUrl);
        boolean exitsZip = SpineFileReader.isZipExists(destFilePath);
        String destUpzipPath = SpineFileReader.getUnzipDir(destFilePath);
        // Downloads when the zip is missing or has no unzip folder. UnzipResultListener receives
        // fileUrl rather than the listener, so this method calls onComplete only on the
        // already-present branch.
        if (!exitsZip || TextUtils.isEmpty(destUpzipPath)) {
            FileDownloader.getInstance().download(model.zip_url, destFilePath, new UnzipResultListener(this, fileUrl));
        } else {
            Logger.info("Spine", "文件存在，不下载:" + destFilePath);
            // Posts the query-free fileUrl, the same value the download branch hands to
            // UnzipResultListener.
            EventBus.getDefault().post(new EventMessage("download_show_spine", fileUrl));
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    private synchronized void unzipAsync(String url, String zipPath, String zipDir) {
        if (PatchProxy.proxy(new Object[]{url, zipPath, zipDir}, this, changeQuickRedirect, false, 7994, new Class[]{String.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Unzipping runs on an io thread and is observed on the main thread; subscribe() with no
        // arguments starts the work, and the lock only covers building this chain.
        Observable.create(new ResourceUnzipOnSubscribe(this, zipDir, zipPath, url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 依次处理资源：necessary 为 1 的才下载并开始超时计时，其余直接交给回调
     */
    private void downloadAt(List<SpineResourcesModel> spineResources, int index) {

        if (PatchProxy.proxy(new Object[]{spineResources, new Integer(index)}, this, changeQuickRedirect, false, 7986, new Class[]{List.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // An index past the end returns without calling callback.
        if (index > spineResources.size() - 1) {
            return;
        }

        SpineResourcesModel model = spineResources.get(index);
        // An entry with no model or no extra model is handed straight to callback.
        if (model == null || model.getExtraModel() == null) {
            callback.onDownloaded(spineResources, index);
            return;
        }

        SpineExtraModel extraModel = model.getExtraModel();
        int necessary = model.necessary;
        String name = FileNameUtils.fromUrl(extraModel.zip_url);
        // Records this entry's flag under its zip name for the next clearExpiredFiles pass.
        necessaryMap.put(name, necessary);
        // Maps necessary to a branch code: 1 gives 0, which downloads; 0 leaves 65535 and any
        // other value gives 1, and both of those go straight to callback.
        char c = 65535;
        switch (necessary) {
            case 0:
                break;
            case 1:
                c = 0;
                break;
            default:
                c = 1;
                break;
        }
        switch (c) {
            case 0:
                this.downloadingIndex = index;
                // Clears any pending what=0 message before posting a new one, so only the latest
                // download's timeout is pending, due after timeoutMillis (5000 ms).
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, timeoutMillis);
                // RetryDispatchCallback is given the list and this index along with the manager.
                downloadModel(extraModel, 0, new RetryDispatchCallback(this, spineResources, index));
                break;
            case 1:
                callback.onDownloaded(spineResources, index);
                break;
            default:
                callback.onDownloaded(spineResources, index);
                break;
        }
    }

    /**
     * Holder whose static INSTANCE is built when the class is first initialised, which happens on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final SpineResourceManager INSTANCE = new SpineResourceManager();

        public SingletonHolder() {
        }

        public static SpineResourceManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Called with the full list and the index of an entry that downloadAt handed on without
     * downloading it.
     */
    public static interface DownloadCallback {
        void onDownloaded(List<SpineResourcesModel> spineResources, int index);
    }
}
