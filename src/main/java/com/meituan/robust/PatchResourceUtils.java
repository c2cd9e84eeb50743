package com.meituan.robust;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Method;

/** Swaps the app's resources for those of a patch's resource apk. */
public class PatchResourceUtils {
    /** Whether this platform lets an AssetManager take another apk; throws where it doesn't. */
    public static boolean isResourceCanPatch(Context context) throws Exception {
        AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        return context.getResources() != null;
    }

    /** Points the app's Resources at a new AssetManager that reads the given apk. */
    public static void monkeyPatchExistingResources(Context context, String resApkPath) throws Exception {
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        if (((Integer) addAssetPath.invoke(assets, resApkPath)) == 0) {
            throw new IllegalStateException("could not add asset path: " + resApkPath);
        }
        Resources resources = context.getResources();
        Object impl = PatchReflectUtils.getField(Resources.class, resources, "mResourcesImpl");
        PatchReflectUtils.setField(impl.getClass(), impl, "mAssets", assets);
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
    }
}
