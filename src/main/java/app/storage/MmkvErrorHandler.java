/*
 * Callback given to MMKV during setup that loads the native library it is handed by name through
 * ReLinker, using the stored context.
 */
package app.storage;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;

/**
 * MMKV初始化时使用的回调
 */
public class MmkvErrorHandler implements MMKV.a_2 {

    public final Context appContext;

    public MmkvErrorHandler(Context context) {
        this.appContext = context;
    }

    @Override
    public void a(String message) {
        ReLinker.loadLibrary(appContext, message);
    }
}
