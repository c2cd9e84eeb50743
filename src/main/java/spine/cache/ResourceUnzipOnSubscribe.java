/*
 * When subscribed, unpacks a downloaded zip into a folder named targetName under the manager's
 * resource directory, deletes the zip, and posts a show event on the EventBus. The work runs on
 * whatever thread subscribes.
 */
package spine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.files.FileUtils;
import spine.download.SpineFileReader;
import app.common.event.EventMessage;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * @描述: 资源解压任务
 */
public class ResourceUnzipOnSubscribe implements Observable.OnSubscribe<Integer> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SpineResourceManager manager;
    public final String targetName;
    public final String zipPath;
    public final String message;

    public ResourceUnzipOnSubscribe(SpineResourceManager manager,
                                    String targetName, String zipPath,
                                    String message) {
        this.manager = manager;
        this.targetName = targetName;
        this.zipPath = zipPath;
        this.message = message;
    }

    @Override
    public void call(Subscriber<? super Integer> oa) {
        if (PatchProxy.proxy(new Object[]{oa}, this, changeQuickRedirect, false, 7983, new Class[]{Subscriber.class}, Void.class).isSupported) {
            return;
        }
        boolean result = false;
        try {
            // With resource directory /res and targetName gift1, the archive is extracted into
            // /res/gift1.
            String targetPath = SpineResourceManager.getResourceDir(manager)
                    + File.separator + targetName;
            result = FileUtils.unzip(zipPath, targetPath);
            if (result) {
                // On success the zip is removed right away, since its contents now live in the
                // target folder.
                SpineFileReader.deleteFile(zipPath);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // Both a false unzip result and a caught IOException leave result false, so the zip is
        // deleted here as well.
        if (!result) {
            SpineFileReader.deleteFile(zipPath);
        }
        // The event is posted whether or not the unzip succeeded, and carries the message given to
        // the constructor.
        EventBus.getDefault().post(new EventMessage("download_show_spine", message));//发送下载SpineImage
    }
}
