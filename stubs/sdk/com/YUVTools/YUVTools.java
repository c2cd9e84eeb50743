// Stand-in for the libyuv colour-conversion bindings (a native library): the one conversion the app calls, done in Java.
package com.YUVTools;

public final class YUVTools {
    private YUVTools() {
    }

    /**
     * Converts a frame of 4-byte pixels read with glReadPixels (R, G, B, A in memory) to NV21: the full-size Y plane,
     * then interleaved V and U samples, one pair for each 2x2 block (BT.601, video range).
     */
    public static void ARGBToNV21(byte[] argb, byte[] nv21, int width, int height) {
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                int r = argb[i] & 0xff, g = argb[i + 1] & 0xff, b = argb[i + 2] & 0xff;
                nv21[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0 && uv + 1 < nv21.length) {
                    nv21[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
