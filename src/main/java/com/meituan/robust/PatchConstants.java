package com.meituan.robust;

import android.content.Context;

import java.io.File;

/** Where the runtime keeps its files, under the app's private storage (set by PatchManager.init). */
public class PatchConstants {
    /** The patches, one folder per version. */
    public static String ORIGIN_PATCH_DIR;
    /** The downloaded patch archive. */
    public static String ORIGIN_PATCH_PATH;
    /** The patch's native libraries as they came (diffs among them), ending in a separator. */
    public static String PATCH_LIB_DIR;
    /** The native libraries the patched app loads. */
    public static String APP_LIB_DIR;

    static void init(Context context) {
        ORIGIN_PATCH_DIR = context.getFilesDir().getAbsolutePath() + File.separator + "ikhotfix";
        ORIGIN_PATCH_PATH = ORIGIN_PATCH_DIR + File.separator + "patch.zip";
        PATCH_LIB_DIR = ORIGIN_PATCH_DIR + File.separator + "libs" + File.separator;
        APP_LIB_DIR = context.getDir("iklib", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
