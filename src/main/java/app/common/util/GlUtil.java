/*
 * Caches the GL maximum texture size and rounds integers up to a power of two.
 */
package app.common.util;

import android.opengl.GLES10;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GlUtil {
    public static int maxTextureSize = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int getMaxTextureSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8196, new Class[0],
                Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Only a positive size is cached, so a query that leaves 0 is repeated on the next call;
        // glGetIntegerv needs a current GL context on the calling thread.
        if (maxTextureSize > 0) {
            return maxTextureSize;
        }

        int[] maxTexSize = new int[1];
        android.opengl.GLES10.glGetIntegerv(android.opengl.GLES10.GL_MAX_TEXTURE_SIZE, maxTexSize, 0);
        maxTextureSize = maxTexSize[0];

        return maxTextureSize;
    }

    /**
     * 计算给定值的下一个2的指数值
     *
     * @return  value比其大2的指数值.
     *   In:1 -> 1, 2 -> 2, others -> power of 2
     */
    public static final int nextPowerOfTwo(int value) {
        // value & (value - 1) clears the lowest set bit, giving 0 for every power of two and for
        // 0, which are returned unchanged.
        if ((value & (value - 1)) == 0) {
            return value;
        }

        int temp = value;
        int i = 0;
        // i becomes the bit length: 5 (binary 101) loops three times and 1 << 3 gives 8. Negative
        // values skip the loop and give 1.
        while (temp > 0) {
            temp = temp >> 1;
            i++;
        }

        return (1 << i);
    }
}
