/*
 * Handles message 0 by passing the manager's resource list and an index one past its current
 * downloading index to SpineResourceManager.downloadAt, on whatever looper the handler was built
 * with.
 */
package spine.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 收到消息 0 时下载下一个资源
 */
public class CountdownHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SpineResourceManager manager;

    public CountdownHandler(SpineResourceManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 7976, new Class[]{Message.class}, Void.class).isSupported) {
            return;
        }
        super.handleMessage(msg);
        // Any other message code only reaches the base Handler; for code 0 with a downloading
        // index of 2, entry 3 is requested.
        if (msg.what == 0) {
            SpineResourceManager.downloadAt(manager, SpineResourceManager.getSpineResources(manager),
                    SpineResourceManager.getDownloadingIndex(manager) + 1);
        }
    }
}
