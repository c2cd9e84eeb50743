package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared cache of typefaces built from assets, keyed by font file name.
 */
public class FontCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked lock below never hands another thread a half-built instance.
     */
    public static volatile FontCache instance;

    public Map<String, Typeface> typefaces = new HashMap<>();

    public static FontCache getInstance() {
        // If a patch handles this method, its result is returned instead of running the body
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9838,
                new Class[0], FontCache.class);
        if (proxy.isSupported) {
            return (FontCache) proxy.result;
        }
        if (instance == null) {
            synchronized (FontCache.class) {
                if (instance == null) {
                    instance = new FontCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty name gives null and is never cached. A cache hit is returned even when
     * assetManager is null.
     */
    public Typeface loadTypeface(AssetManager assetManager, String fontName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{assetManager, fontName}, this, changeQuickRedirect,
                false, 9839, new Class[]{AssetManager.class, String.class}, Typeface.class);
        if (proxy.isSupported) {
            return (Typeface) proxy.result;
        } else if (TextUtils.isEmpty(fontName)) {
            return null;
        } else {
            Typeface typeface = typefaces.get(fontName);
            if (typeface != null) {
                return typeface;
            }
            if (assetManager == null) {
                return null;
            }
            // Reads the asset "fonts/" + name, e.g. "fonts/DIN-Alternate-Bold.ttf". If loading
            // throws, DEFAULT is cached under that name, so later calls get DEFAULT without
            // retrying the file.
            try {
                typeface = Typeface.createFromAsset(assetManager, "fonts/" + fontName);
            } catch (Exception e) {
                e.printStackTrace();
                typeface = Typeface.DEFAULT;
            }
            if (typeface != null) {
                cacheTypeface(fontName, typeface);
            }
            return typeface;
        }
    }

    public Typeface loadDefaultTypeface(AssetManager assetManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{assetManager}, this, changeQuickRedirect, false, 9840,
                new Class[]{AssetManager.class}, Typeface.class);
        if (proxy.isSupported) {
            return (Typeface) proxy.result;
        }
        return loadTypeface(assetManager, "DIN-Alternate-Bold.ttf");
    }

    public void cacheTypeface(String fontName, Typeface typeface) {
        if (PatchProxy.proxy(new Object[]{fontName, typeface}, this, changeQuickRedirect, false, 9841,
                new Class[]{String.class, Typeface.class}, Void.class).isSupported) {
            return;
        }
        // Overwrites any typeface already stored under the same name.
        typefaces.put(fontName, typeface);
    }
}
