/*
 * Reads the status bar and navigation bar heights in pixels from the framework's own dimension
 * resources. Both methods look the names up in the "android" package through
 * Resources.getSystem(), so the values follow the system configuration rather than any app's
 * resources.
 */
package app.device;

import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 说明：系统状态栏操作工具
 */

public final class SystemBarUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9629, new Class[0],
                Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        // Unlike getNavigationBarHeight, the identifier is not checked for 0, so an undefined
        // dimension would reach getDimensionPixelSize unchecked.
        Resources resources = Resources.getSystem();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * 获得 NavigationBarHeight 高度
     *
     * @return 系统未定义该尺寸资源时返回 0
     */
    public static int getNavigationBarHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9630, new Class[0],
                Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the system defines no such dimension, which is why the
        // lookup below is guarded.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId != 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
