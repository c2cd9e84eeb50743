/*
 * Keeps MP4 files for URLs under mp4_resource in the app's internal files directory. Both download
 * entry points look for a cache path per URL and only when it is missing hand the URL to
 * RmDownloadManager; download also runs FileDownloader with a CacheFileListener that deletes that
 * path if its transfer fails. findMp4 locates an MP4 inside a local directory.
 */
package app.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import d.app.core.base.utils.AppContext;
import app.base.core.io.file.FileNameUtils;
import app.device.StringUtils;
import app.download.task.RmDownloadManager;

import app.log.Logger2;

import java.io.File;

public class Mp4Cache {

    public static final String SUFFIX = ".mp4";
    public static final String CACHE_DIR_NAME = "mp4_resource";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing for an empty url or when the cache path already exists. Otherwise it starts the
     * url on both RmDownloadManager and FileDownloader.
     */
    public static void download(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 8181, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Logger2.c("KK", "mp4文件下载:" + url);
        final String fileName = FileNameUtils.fromUrl(url);
        // This path is given to FileDownloader as its directory, so the downloaded file lands
        // inside it under the URL's last segment, while the check below tests this path itself.
        final String path = cacheDir() + File.separator + fileName;
        File file = new File(path);
        if (!file.exists()) {
            RmDownloadManager.getInstance().startDownload(url);
            FileDownloader.getInstance().download(url, path, new CacheFileListener(file));
        } else {
            Logger2.c("KK", "MP4文件存在，不下载");
        }
    }

    public static void prefetch(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 8182, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Logger2.c("RMDownloadManager", "mp4文件下载:" + url);
        // Unlike download, the name here is the URL's last path segment from fileNameOf rather
        // than FileNameUtils.fromUrl.
        final String fileName = fileNameOf(url);
        final String path = cacheDir() + File.separator + fileName;
        File file = new File(path);

        // Only RmDownloadManager is started; no FileDownloader transfer and no listener are
        // involved.
        if (!file.exists()) {
            RmDownloadManager.getInstance().startDownload(url);
        } else {
            Logger2.c("RMDownloadManager", "文件存在，不下载");
        }
    }

    public static String findMp4(String localPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{localPath}, null, changeQuickRedirect, true, 8184,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Three outcomes: null when localPath does not exist, an empty string when it holds no
        // match or is not a directory (listFiles then gives null), otherwise the absolute path of
        // the first match.
        String localMp4 = "";

        File file = new File(localPath);
        boolean exist = file.exists();
        if (!exist) {
            return null;
        }

        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File subFile : files) {
                // Only names ending in mp4 or MP4 match, so a.Mp4 is skipped; listFiles order is
                // unspecified, so with several matches any one may be returned.
                if (subFile.getName().endsWith("mp4") || subFile.getName().endsWith("MP4")) {
                    localMp4 = subFile.getAbsolutePath();

                    break;
                }
            }
        }
        return localMp4;
    }

    public static String fileNameOf(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 8185,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static String cacheDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8183, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The directory is not created here; FileDownloader's createDirectory makes it with mkdirs
        // when a download starts.
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME;
    }
}
