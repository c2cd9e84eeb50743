/*
 * Collects log files from a set of directories, zips them into one timestamped archive and
 * requests an upload URL for that archive. startUploadTask runs StartUploadTask on a new thread.
 * The static accessors let that task and the other helper tasks reach this object's paths,
 * callback, main-thread handler and upload steps. uploadFiles walks each directory, drops excluded
 * files and zips the rest, reporting to a ZipCallback. uploadLogFile builds a one-entry request
 * carrying the archive's size and digest and posts it together with a TokenCallback. Status for
 * the caller is posted to the main thread as task objects.
 */
package app.logupload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.atom.AtomManager;
import app.tracker.TrackerManager;

import app.log.Logger2;
import app.json.JsonUtil;
import app.core.network.model.RequestConfig;
import app.core.network.model.ResponseParser;
import app.upload.model.FileUploadInfo;
import app.upload.model.ReqUploadFileEntity;
import app.upload.model.UploadBatchEntity;
import app.upload.model.UploadUrlResponse;
import app.upload.util.FileMd5Utils;
import app.core.tools.log.util.LogFileUtil;

import tech.fenmeria.network.IKNetworkManager;

/**
 * 日志上传器
 */
public class LogUploader {
    public LogUploadConfig appInfo;
    /**
     * Bound to the main looper, so notifications posted from the upload thread run on the main
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public UploadCallback uploadCallback;
    public CopyOnWriteArraySet uploadPaths;
    /**
     * When non-null, any file whose full path matches this pattern entirely is left out of the
     * archive. When null, every collected file is kept.
     */
    @Nullable
    public Pattern excludePattern = null;

    /**
     * Log上传初始化
     *
     * @param localPaths 待上传的所有可能的日志目录列表
     */
    public LogUploader(LogUploadConfig config, CopyOnWriteArraySet localPaths, @Nullable Pattern excludePattern, UploadCallback callback) {
        appInfo = config;
        uploadPaths = localPaths;
        this.excludePattern = excludePattern;
        this.uploadCallback = callback;
    }

    // 以下静态方法供上传流程中的各个任务访问
    public static CopyOnWriteArraySet getUploadPaths(LogUploader uploader) {
        return uploader.uploadPaths;
    }

    public static UploadCallback getUploadCallback(LogUploader uploader) {
        return uploader.uploadCallback;
    }

    public static Handler getMainHandler(LogUploader uploader) {
        return uploader.mainHandler;
    }

    public static void uploadFiles(LogUploader uploader, CopyOnWriteArraySet paths) {
        uploader.uploadFiles(paths);
    }

    public static void uploadLogFile(LogUploader uploader, File zipFile) {
        uploader.uploadLogFile(zipFile);
    }

    /**
     * 开始上传任务
     */
    public void startUploadTask() {
        // Each call starts a new thread named LogUploadTask running StartUploadTask, so this
        // method returns at once.
        Runnable t = new StartUploadTask(this);
        Thread thread = new Thread(t);
        thread.setName("LogUploadTask");
        thread.start();
    }

    /**
     * 上传zip文件
     *
     * @param zipFile zip文件
     */
    private void uploadLogFile(final File zipFile) {
        UploadBatchEntity request = new UploadBatchEntity();
        ReqUploadFileEntity entity = new ReqUploadFileEntity();
        entity.filePath = zipFile.getAbsolutePath();
        entity.type = "log";
        entity.length = zipFile.length();
        // The task id joins the client id and the current time in milliseconds with a slash, e.g.
        // client id c1 gives c1/<millis>.
        entity.task = AtomManager.getInstance().getDeviceInfo().getClientId() + "/" + System.currentTimeMillis();
        request.uid = AtomManager.getInstance().getDeviceInfo().getUid();
        // Sets realMd5 and base64 from the archive's digest; if no digest can be computed, neither
        // field is set.
        fillFileDigest(entity, zipFile);
        ArrayList<ReqUploadFileEntity> entityList = new ArrayList<>();
        entityList.add(entity);
        request.entityList = entityList;
        HashMap<String, Object> params = new HashMap<>();

        // toJsonArray returns null only for a null or empty list. The list here always holds one
        // entry, so toString has a non-null receiver.
        String jsonEntity = toJsonArray(request.entityList).toString();

        // Only type, length, md5 and task pass through JSON into FileUploadInfo; filePath and
        // realMd5 are not carried.
        params.put("resource", JsonUtil.parseArray(jsonEntity, FileUploadInfo.class));
        RequestConfig buildRequest = new RequestConfig();
        // The request URL is produced by the tracker's appendParams from the configured app id and
        // the device's base parameters.
        buildRequest.reqUrl = TrackerManager.getInstance().appendParams
                (appInfo.getAppId(), AtomManager.getInstance().getDeviceInfo().getBaseParams());
        buildRequest.reqType = IKNetworkManager.REQ_TYPE.POST;
        buildRequest.buildType = IKNetworkManager.BUILD_TYPE.TEXT;
        buildRequest.reqBody = params;
        ResponseParser<UploadUrlResponse> responseParser = new ResponseParser<>(UploadUrlResponse.class);
        // The reply is parsed as UploadUrlResponse. TokenCallback receives the archive file and
        // the request, and the flow continues from there.
        IKNetworkManager.getInstance().post(buildRequest, responseParser,
                new TokenCallback(this,zipFile,request));
    }

    /**
     * 开始上传日志文件
     */
    private void uploadFiles(CopyOnWriteArraySet<String> paths) {
        Logger2.flush();
        if (uploadCallback != null) {
            // The start notice is posted to the main thread before any work begins, and only when
            // a callback is set.
            mainHandler.post(new NotifyStartTask(this));
        }
        // 只有在路径存在的情况下才打包和上传
        if (paths != null && paths.size() > 0) {
            // 获取打包文件
            String logzipPath = LogFileUtil.getZipDirectory(appInfo.getContext()) + File.separator + System.currentTimeMillis() + ".zip";
            // The archive is named after the current time in milliseconds plus .zip, inside the
            // zip directory for the app context.
            File zipFile = new File(logzipPath);
            if (!zipFile.exists()) {
                try {
                    // A failed create is only printed; zipFiles opens the path with
                    // FileOutputStream in any case, and an error there reaches onZipFailed.
                    zipFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 收集所有待打包文件
            List<File> filesList = new ArrayList<>();
            // 获取目录下所有文件path，用来与黑名单进行对比
            for (String path : paths) {
                File file = new File(path);
                // Only existing, listable directories are walked, so a plain file listed in paths
                // is skipped rather than zipped.
                if (file.exists() && file.isDirectory() && file.listFiles() != null) {
                    // Each path gets a fresh list that is merged below; collectFiles returns null
                    // for a path it rejects, hence the check.
                    ArrayList<File> fileList = collectFiles(path, new ArrayList<File>());
                    if (fileList != null) {
                        filesList.addAll(fileList);
                    }
                }
            }
            // 过滤不需要上传的文件
            List<File> realFiles = filterExcluded(filesList);
            // If filtering leaves nothing, NothingInLogPathTask is posted instead of an archive
            // being written.
            if (realFiles.size() > 0) {
                zipFiles(zipFile, realFiles, new ZipCallback(this));
            } else {
                if (uploadCallback != null) {
                    // 没有需要上传的日志文件
                    mainHandler.post(new NothingInLogPathTask(this));
                }
            }
        } else {
            // A null or empty path set posts NoLogPathsTask, a separate outcome from directories
            // that held no eligible files.
            if (uploadCallback != null) {
                // 没有可上传的日志文件
                mainHandler.post(new NoLogPathsTask(this));
            }
        }
    }

    /**
     * Returns null for a null or empty list. Each entity becomes an object with type, length, md5
     * and task, where md5 holds the Base64 digest rather than the hex one. If a put throws, that
     * entity is left out of the array.
     */
    private JSONArray toJsonArray(List<ReqUploadFileEntity> entityList) {
        if (entityList == null || entityList.size() <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (ReqUploadFileEntity requestEntity : entityList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", requestEntity.type);
                jsonObject.put("length", requestEntity.length);
                jsonObject.put("md5", requestEntity.base64);
                jsonObject.put("task", requestEntity.task);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * 递归遍历指定目录及子目录下所有文件
     *
     * @return 所有文件
     */
    private ArrayList<File> collectFiles(String path, ArrayList<File> files) {
        // Returns null for an empty path, a missing path or a path that is not a directory, e.g.
        // one pointing at a single file. Otherwise it adds every regular file at any depth to
        // files and returns that same list.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File startFile = new File(path);
        if (!startFile.exists()) {
            // 不存在的日志文件夹打印一下
            Logger2.error("IKLogUploadManager", "Find a non-existent path!!!  path info: " + path);
            return null;
        }
        if (!startFile.isDirectory()) {
            // 打印一下
            Logger2.error("IKLogUploadManager", "Find a path which is not dir!!!  path info: " + path);
            return null;
        }
        File[] arr = startFile.listFiles();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                File file = arr[i];
                if (file.isDirectory()) {
                    // The recursive call adds into the shared list, so its return value is not
                    // needed; a subdirectory that cannot be read simply adds nothing.
                    collectFiles(file.getAbsolutePath(), files);
                } else if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * 将收集到的文件压缩为一个zip文件
     */
    public void zipFiles(File zipFile, Iterable<File> files, ZipListener callback) {
        // try-with-resources closes the stream on success and on failure. Any IOException,
        // including one from reading a single source file, aborts the whole archive and calls
        // onZipFailed instead of onZipped.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            Iterator<File> iter = files.iterator();
            int index = 1;
            while (iter.hasNext()) {
                File file = iter.next();
                if (file != null) {
                    String path = file.getAbsolutePath();
                    // Entries are flattened to the bare file name with a running counter in front,
                    // so same-named files from different directories do not collide, e.g. /a/x.log
                    // and /b/x.log become 1_x.log and 2_x.log. A path without a slash keeps its
                    // full text and does not advance the counter.
                    int startIndex = path.lastIndexOf("/");
                    if (startIndex != -1) {
                        path = index++ + "_" + path.substring(startIndex + 1);
                    }
                    //放入下一个压缩实体
                    out.putNextEntry(new ZipEntry(path));
                    try (FileInputStream fis = new FileInputStream(file)) {
                        copyStream(fis, out);
                    }
                    out.closeEntry();
                }
            }
            // finish and close run before onZipped, so the archive is complete on disk when the
            // callback sees it; the later close from the try block has no further effect.
            out.finish();
            out.close();
            if (callback != null) {
                callback.onZipped(zipFile);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onZipFailed(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * 将输入流的数据复制到输出流
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 2048-byte chunks until read returns -1. Neither stream is closed here, which
        // lets the caller close the zip entry separately.
        byte[] b = new byte[2048];
        while (true) {
            int len = input.read(b);
            if (len == -1) {
                break;
            }
            output.write(b, 0, len);
        }
    }

    public static void deleteFile(File file) {
        try {
            // A failed delete, whether it returns false or throws, is never passed to the caller;
            // only the false case is logged.
            if (!file.delete()) {
                Log.w("Uploader", "delete file failed, file = " + file);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 计算待上传文件的摘要信息并填充到实体对象
     * @param entity 排队任务实体数据
     * @param file 待上传文件
     */
    private void fillFileDigest(ReqUploadFileEntity entity, File file) {
        // A null digest leaves both fields unset. Otherwise realMd5 gets the hex form and base64
        // the Base64 form of the same bytes, with no line breaks; if encoding throws, base64
        // becomes an empty string.
        byte[] fileDigest = FileMd5Utils.md5Bytes(file);
        if (fileDigest == null) {
            return;
        }
        String md5 = FileMd5Utils.bytesToHex(fileDigest);
        entity.realMd5 = md5;
        String base64;
        try {
            base64 = Base64.encodeToString(fileDigest, Base64.NO_WRAP);
        } catch (Throwable e) {
            e.printStackTrace();
            base64 = "";
        }
        entity.base64 = base64;
    }

    /**
     * 过滤文件黑名单
     */
    private List<File> filterExcluded(List<File> files) {
        // 未配置过滤规则时，将所有文件返回
        if (excludePattern == null) {
            return files;
        }
        // 配置了过滤规则，进行过滤
        List<File> realFiles = new ArrayList<>();
        // 过滤前为空
        if (files == null || files.isEmpty()){
            return realFiles;
        }
        for (File file : files){
            String path = file.getPath();
            // matches() must cover the whole path, not just part of it, e.g. the pattern .*\.tmp
            // excludes /logs/a.tmp, while the pattern tmp excludes nothing there.
            if (!excludePattern.matcher(path).matches()){
                realFiles.add(file);
            }else{
                Log.v("LogUploader", "日志上传，过滤文件：" + path);
            }
        }
        return realFiles;
    }

    /**
     * zipFiles calls onZipped after writing a complete archive, or onZipFailed on an IOException,
     * on the thread that ran zipFiles.
     */
    public interface ZipListener {
        void onZipped(File zipFile);

        void onZipFailed(Exception e);
    }
}
