/*
 * Runs resumable HTTP downloads into a folder under the app's files directory. startDownload
 * builds an RxJava chain: drop a url that is already running, build a DownloadInfo with the remote
 * length, match it against the local file to pick a name and a resume offset, then stream with a
 * Range request while DownloadObserver posts statuses. The calls map, synchronized on itself,
 * links each running url to its OkHttp Call and is what cancelCall and cancelTask use to stop a
 * download.
 */
package app.download.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import d.app.core.base.utils.AppContext;
import network.log.SslFactory;
import app.log.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RmDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 日志标签
     */
    public static final String TAG = "RMDownloadManager";
    /**
     * 持久化保存文件夹
     */
    public static final String RESOURCE_DIR = "mp4_resource";
    /**
     * 持久化保存文件夹地址
     */
    public static final String rootDir;

    static {
        // Resolved once when the class loads, so AppContext must already hold a context at that
        // point. Every file path below is built from this value.
        rootDir = getRootDir();
    }

    public static final AtomicReference<RmDownloadManager> INSTANCE = new AtomicReference<RmDownloadManager>();

    public static RmDownloadManager getInstance() {
        /**
         * 补丁变化
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8214, new Class[0], RmDownloadManager.class);
        if (proxy.isSupported) {
            return (RmDownloadManager) proxy.result;
        }
        // Lazy creation without a lock. If two threads both see null, each builds a manager, but
        // only one compareAndSet succeeds. The losing thread drops its own instance and returns
        // the winner's on the next pass.
        for (; ; ) {
            RmDownloadManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }

            instance = new RmDownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    /**
     * HTTP请求的call,用来取消HTTP请求
     */
    public HashMap<String, Call> calls;

    public OkHttpClient client;

    public RmDownloadManager() {
        /**
         * 可取消的HTTP请求
         */
        calls = new HashMap<>();
        // One client serves both the length probe and the download. Its TLS socket factory, trust
        // manager and hostname verifier come from SslFactory.
        client = new OkHttpClient.Builder()
                .sslSocketFactory(SslFactory.getSslSocketFactory(), SslFactory.getTrustManager())
                .hostnameVerifier(SslFactory.getHostnameVerifier())
                .build();
    }

    /**
     * 开始下载(缓存当前下载对象，在下载完成后从缓存中移除)
     *
     * @param url 下载路径
     */
    public void startDownload(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8217, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        Logger2.log(TAG, "开始下载:" + url);
        // The operators run in order: drop a running url, build the task with its remote length,
        // resolve the local name and offset, then stream the file. subscribeOn keeps these
        // blocking steps on the io scheduler, and observeOn moves only the observer callbacks to
        // the main thread.
        Observable.just(url)
                .filter(new NotRunningPredicate(this))
                .map(new UrlToTaskMapper(this))
                .map(new TaskPreparer(this))
                .flatMap(new DownloadStarter(this))   //开始下载文件
                .observeOn(AndroidSchedulers.mainThread())  //主线程显示状态
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadObserver());
    }

    /**
     * 请求下载内容，按块写入本地文件
     */
    class DownloadEmitter implements ObservableOnSubscribe<DownloadInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 下载任务
         */
        public DownloadInfo task;

        public DownloadEmitter(DownloadInfo task) {
            this.task = task;
        }

        /**
         * Emits the task once before any network work, then once per chunk read, reusing the same
         * DownloadInfo each time. It ends with onComplete after the calls entry has been removed.
         */
        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8213, new Class[]{ObservableEmitter.class}, Void.class).isSupported) {
                return;
            }
            /**
             * 下载地址
             */
            String url = task.getUrl();
            /**
             * 已下载长度
             */
            long downloadLength = task.getDownloadedLength(); //已经下载好的长度
            /**
             * 总长度
             */
            long contentLength = task.getTotalLength();//文件的总长度
            //初始进度信息
            e.onNext(task);
            /**
             * 请求
             */
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + (contentLength < 0 ? "" : String.valueOf(contentLength)))
                    .url(url)
                    .build();
            /**
             * 可取消的下载HTTP对象
             */
            Call call = getClient(RmDownloadManager.this).newCall(request);
            // Registering the Call before execute lets cancelCall stop a request that is still
            // waiting for headers. It also marks the url as running for NotRunningPredicate and
            // isDownloading.
            synchronized (calls) {
                getCalls(RmDownloadManager.this).put(url, call);
            }
            /**
             * 响应
             */
            Response response = call.execute();
            // A non-2xx code closes the response and throws while the url is still in calls.
            // DownloadObserver then reports error and clears the entry.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected response code " + response.code());
            }
            // A server that ignores the Range answers 200 with the whole content, which then
            // replaces the partial file instead of following it.
            boolean resumed = response.code() == 206;
            // Example: a resume offset of 2000 on a 5000-byte file sends bytes=2000-5000. With an
            // unknown total (-1) it sends the open-ended bytes=2000-. A 206 keeps 2000 as the
            // start of the progress count, and any other 2xx resets it to 0.
            if (!resumed) {
                downloadLength = 0;
            }
            /**
             * 分块下载
             */
            File file = new File(rootDir, task.getFileName());
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                // Appends on a 206, so new bytes follow what resolveLocalFile counted as already
                // downloaded, which is also the Range start.
                fos = new FileOutputStream(file, resumed);
                byte[] buffer = new byte[2048];//缓冲数组2kB
                int len;
                // Each read of up to 2048 bytes is written, added to the total and emitted, so
                // progress moves one buffer at a time. A cancelled Call makes the read throw.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadLength += len;
                    task.setDownloadedLength(downloadLength);
                    e.onNext(task);
                }
                fos.flush();
                //下载完成，移除该下载请求
                synchronized (calls) {
                    // Removed only after the whole body is written, so the url counts as running
                    // until then. If a read or write throws, this step is skipped and the entry
                    // stays until onError or cancelCall removes it.
                    getCalls(RmDownloadManager.this).remove(url);
                }
            } finally {
                // Runs on both the finished path and the thrown path. An exception still
                // propagates to onError afterwards.
                StreamUtils.closeQuietly(is, fos);
            }
            e.onComplete();//下载完成
        }
    }

    /**
     * 获取正在进行的下载请求
     *
     * @param manager 下载管理器
     * @return 下载链接到请求的映射
     */
    public static HashMap getCalls(RmDownloadManager manager) {
        return manager.calls;
    }

    /**
     * 获取HTTP客户端
     *
     * @param manager 下载管理器
     * @return HTTP客户端
     */
    public static OkHttpClient getClient(RmDownloadManager manager) {
        return manager.client;
    }

    //cancel this call
    public void cancelCall(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8218, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        /**
         * 取消的HTTP操作
         */
        synchronized (calls) {
            // The entry is removed whether or not a Call was found. Cancelling makes the blocked
            // execute or read in DownloadEmitter throw, and because the entry is already gone by
            // then, DownloadObserver reports pause, not error.
            Call call = calls.get(url);
            if (call != null) {
                call.cancel(); //取消下载
            }
            calls.remove(url);
        }
    }

    /**
     * 得到文件储存目录
     *
     * @return 文件储存目录
     */
    public static String getRootDir() {
        /**
         * 补丁变化
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8215, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + RESOURCE_DIR;
    }

    /**
     * 取消对应的下载链接的下载
     *
     * @param task 需要取消的下载链接
     */
    public void cancelTask(DownloadInfo task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 8219, new Class[]{DownloadInfo.class}, Void.class).isSupported) {
            return;
        }
        /**
         * 下载地址
         */
        String url = task.getUrl();
        //取消下载
        cancelCall(url);
        //清空下载信息
        task.setDownloadedLength(0);
        // Progress is zeroed and cancel is posted directly, not through the Rx chain, before the
        // file is deleted.
        task.setStatus(DownloadInfo.STATUS_CANCEL);
        //回调结果
        EventBus.getDefault().post(task);
        //删除文件
        deleteFile(task.getFileName());
    }

    /**
     * 删除对应文件名的文件
     *
     * @param filename 文件名字
     */
    public static boolean deleteFile(String filename) {
        /**
         * 补丁变化
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filename}, null, changeQuickRedirect, true, 8223, new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        /**
         * 安全管理器
         */
        SecurityManager sm = new SecurityManager();
        /**
         * 删除的文件
         */
        File deleteFile = new File(rootDir + File.separator + filename);
        // Returns true only for an existing regular file on which delete was called. A missing
        // path or a directory gives false.
        if (deleteFile.exists()) {
            sm.checkDelete(deleteFile.toString());
            if (deleteFile.isFile()) {
                try {
                    deleteFile.delete();
                    return true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 检测目标链接是否正在下载中
     *
     * @param url 下载链接
     * @return 是否正在下载中
     */
    public boolean isDownloading(String url) {
        /**
         * 补丁变化
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8216, new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Uses the same lock as the emitter and the filter. The result is true from the moment the
        // Call is registered until it finishes or is cancelled.
        synchronized (calls) {
            return calls.containsKey(url);
        }
    }

    /**
     * 对下载链接建立任务
     *
     * @param url 下载链接
     * @return 下载任务
     */
    private DownloadInfo buildTask(String url) {
        /**
         * 补丁变化
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8220, new Class[]{String.class}, DownloadInfo.class);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        /**
         * 下载任务
         */
        DownloadInfo task = new DownloadInfo(url);
        /**
         * 下载地址的内容长度
         */
        long contentLength = fetchContentLength(url);
        //设置文件的总长度
        task.setTotalLength(contentLength);
        //设置文件名
        /**
         * 文件名
         */
        String filename = url.substring(url.lastIndexOf("/"));

        // The name keeps the slash, so for .../v/a.mp4 it is /a.mp4. File(rootDir, name) still
        // resolves inside rootDir, and resolveLocalFile stores file.getName(), which is a.mp4.
        task.setFileName(filename);

        return task;
    }

    /**
     * 获取下载链接请求内容长度
     *
     * @param url 下载链接
     * @return 下载链接请求内容长度
     */
    private long fetchContentLength(String url) {
        /**
         * 补丁变化
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8222, new Class[]{String.class}, Long.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).longValue();
        }
        // A full GET is sent only to read the length, and the body is closed unread. A failed
        // request or an IOException falls through to UNKNOWN_LENGTH, so the download still starts.
        Request request = new Request.Builder().url(url).build();
        try {
            /**
             * 响应
             */
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                /**
                 * 目标链接请求内容长度
                 */
                long contentLength = response.body().contentLength();
                response.close();
                // OkHttp reports -1 for an unknown length, which equals UNKNOWN_LENGTH, and a
                // length of 0 is mapped to it too. A 5000-byte body gives 5000.
                return contentLength == 0 ? DownloadInfo.UNKNOWN_LENGTH : contentLength;
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return DownloadInfo.UNKNOWN_LENGTH;
    }

    /**
     * 为该链接的建立下载任务
     *
     * @param url 下载链接
     * @return 下载任务
     */
    public static DownloadInfo createTask(RmDownloadManager manager, String url) {
        // Static bridges give UrlToTaskMapper and TaskPreparer access to the private buildTask and
        // resolveLocalFile.
        return manager.buildTask(url);
    }

    /**
     * 处理下载任务
     *
     * @param task 旧任务
     * @return 处理过的任务(根据本地文件设置文件名和已下载长度)
     */
    public static DownloadInfo prepareTask(RmDownloadManager manager, DownloadInfo task) {
        return manager.resolveLocalFile(task);
    }

    /**
     * 根据本地文件确定文件名和已下载长度
     *
     * @param task 当前任务
     * @return 处理后的任务
     */
    private DownloadInfo resolveLocalFile(DownloadInfo task) {
        /**
         * 补丁变化
         */
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 8221, new Class[]{DownloadInfo.class}, DownloadInfo.class);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        /**
         * 当前任务的文件名
         */
        String fileName = task.getFileName();
        /**
         * 总长度
         */
        long totalLength = task.getTotalLength();
        /**
         * 资源文件夹
         */
        File resourceDir = new File(rootDir);
        if (!resourceDir.exists()) {
            resourceDir.mkdir();
        }
        /**
         * 当前任务的本地文件
         */
        File file = new File(rootDir, fileName);
        /**
         * 本地文件长度
         */
        long localFileLength = 0;
        if (file.exists()) {
            localFileLength = file.length();//获取本地文件总长度
        }
        /**
         * 重复名编号
         */
        int i = 1;
        // 本地文件已下载完整时，换一个带编号的文件名
        while (file.exists() && localFileLength >= totalLength) {
            // Example with a total of 5000: a.mp4 holding 5000 bytes is complete, so a(1).mp4 is
            // tried next. If that file is missing or holds 2000 bytes, the loop stops and the
            // download resumes there; otherwise a(2).mp4 follows, always built from the original
            // name. With an unknown total (-1), any existing file counts as complete, so such
            // downloads never resume into an existing file.
            int index = fileName.lastIndexOf(".");
            String newName;
            if (index == -1) {
                newName = fileName + "(" + i + ")";
            } else {
                newName = fileName.substring(0, index) + "(" + i + ")" + fileName.substring(index);
            }
            file = new File(rootDir, newName);
            // length() of a missing file is 0, and the loop then stops because exists() is false,
            // so a new numbered name starts at offset 0.
            localFileLength = file.length();//获取本地文件总长度
            i++;
        }
        // DownloadEmitter sends this offset as the Range start and appends after it.
        task.setDownloadedLength(localFileLength);
        task.setFileName(file.getName());
        return task;
    }
}
