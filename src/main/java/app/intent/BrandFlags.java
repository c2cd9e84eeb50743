/*
 * Computes device brand flags once, at class initialization, from the upper-cased Build.BRAND.
 * OPPO, VIVO and the empty brand need an exact match. HONOR, SAMSUNG and NUBIA match anywhere in
 * the brand, so "SAMSUNG-X" sets isSamsung.
 */
package app.intent;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

public class BrandFlags {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean isBrandless;
    public static final boolean isHonor;
    public static final boolean isNubia;
    public static final boolean isOppo;
    public static final boolean isSamsung;
    public static final boolean isVivo;

    static {
        String brand = Build.BRAND.toUpperCase();
        isOppo = brand.equalsIgnoreCase("OPPO");
        isVivo = brand.equalsIgnoreCase("VIVO");
        isBrandless = brand.equalsIgnoreCase("");
        isHonor = brand.contains("HONOR");
        isSamsung = brand.contains("SAMSUNG");
        isNubia = brand.contains("NUBIA");
    }
}
