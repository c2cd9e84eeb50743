/*
 * Runnable that clears Glide's on-disk image cache for the stored context, unless the patch proxy
 * reports the call as handled.
 */
package app.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bumptech.glide.Glide;

public class CacheClearTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;

    public CacheClearTask(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8129, new Class[0], Void.class).isSupported) {
            return;
        }
        // Glide requires clearDiskCache to run off the main thread, so this task must be run on a
        // background thread.
        Glide.get(this.context).clearDiskCache();
    }
}
