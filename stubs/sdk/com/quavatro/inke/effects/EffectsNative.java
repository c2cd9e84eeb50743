// Stand-in for the beauty-effects native library (JNI into a native renderer that can't be had here): only the members
// the app calls. Its licence check always refuses, so the app never creates an effect handle and passes each captured
// frame on unprocessed; the other calls are what a refused licence leaves reachable and do nothing.
package com.quavatro.inke.effects;

import android.content.res.AssetManager;

public final class EffectsNative {
    /** The face-alignment inference mask for initDetector. */
    public static final int IKCV_INFER_MASK_FACEALIMENT = 1;

    private EffectsNative() {
    }

    /** The face detector's settings: the callback that gets its results. */
    public static final class FaceDetectorConfig {
        public final Object callback;

        public FaceDetectorConfig(Object callback) {
            this.callback = callback;
        }
    }

    /** Checks the licence key: 0 when valid. No key is valid here. */
    public static int checkLicense(String license) {
        return -1;
    }

    /** Creates an effect handle: -1, none can be created without a valid licence. */
    public static int init(Object owner, String loadImageMethod, int width, int height, AssetManager assets) {
        return -1;
    }

    public static void setOutput(int handle, int width, int height, int format) {
    }

    public static void initDetector(int handle, String modelPath, int mask, FaceDetectorConfig config) {
    }

    public static void detect(int handle, byte[] nv21, int width, int height, int orientation, int mirror, int flags,
                              boolean front, long timestamp) {
    }

    /** Renders the effects into a new texture: 0 (none) without a handle, so the caller keeps its input texture. */
    public static int process(int handle, int textureId, float[] matrix, long timestamp) {
        return 0;
    }

    public static void applyEffectParam(int handle, int functionType, boolean enabled, String value, int extra) {
    }

    public static void uninit(int handle) {
    }
}
