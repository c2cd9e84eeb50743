/*
 * Takes each captured camera texture from the video SDK's custom processing hook, runs the native
 * effects engine on it and hands the resulting texture to a FilterCallback, falling back to the
 * input texture when processing produces no positive texture id. Per frame, the texture's pixels
 * are read back through a framebuffer, converted to NV21 for face detection, and then the texture
 * itself goes through EffectsNative.process. The license check and copying of effect assets to the
 * external files directory happen in the constructor and are tracked by static flags shared by
 * every instance. The framebuffer, pixel buffers and effect handle are created lazily on the first
 * frame and released in onStop, which resets isFirstRender so the next frame rebuilds them. Most
 * methods first hand their arguments to PatchProxy.proxy and return its result instead of running
 * their body when it reports isSupported.
 */
package app.effects.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.YUVTools.YUVTools;
import com.quavatro.inke.effects.EffectsNative;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.log.Logger2;

/**
 * 从OpenGL接收2D纹理，经特效SDK处理后把处理过的纹理发送出去，处理失败时发送原纹理
 */
public class TextureVideoFilter extends IZegoCustomVideoProcessHandler {
    /**
     * Static redirect object passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Loaded once when the class is initialized, so it is in place before the first instance
        // is constructed.
        System.loadLibrary("yuv");
    }

    /**
     * Receives the outgoing texture for every frame, a notice at the end of onStop, and
     * needSetparams after initEffects has created the effect handle, from which point
     * setEffectParam applies values instead of only logging an error.
     */
    public interface FilterCallback {
        /**
         *
         * @param inputTexture 产生的滤镜后的输出图像的纹理ID
         * @param textureWidth 输出图像的宽
         * @param textureHeight 输出图像的高
         * @param timestamp 时间戳
         * @param channel 通道
         */
        void sendCustomVideoProcessedTextureData(int inputTexture, int textureWidth, int textureHeight,
                                                 long timestamp, ZegoPublishChannel channel);

        void processHandlerOnStop();

        void needSetparams();
    }

    /** The callback under the name the stream manager uses. */
    public interface ProcessHandlerListener extends FilterCallback {
    }


    public final static int PROCESS_TAG_START = 4003;
    public final static int PROCESS_TAG_END = 5003;
    public static String TAG = "VideoFilterGLTex2D";

    /**
     * Static, so shared by all instances: once a license check succeeds, later constructors skip
     * both the check and the asset copying.
     */
    public static boolean isLicenseValid = false;
    /**
     * Gates all per-frame processing; while false, frames pass through unprocessed.
     */
    public static boolean areEffectFilesLoaded = false;

    /**
     * Set by onStart and cleared by the next frame; apart from one log line it changes nothing.
     */
    public boolean isPendingRender = false;

    public FilterCallback callback = null;

    public Context appContext = null;

    // OpenGL initialization (buffers and effects) is done in the first frame callback
    public boolean isFirstRender = true;

    // Effect
    public int effectHandle = -1;

    /**
     * Zero means no framebuffer exists; it is generated once in allocateBuffers and deleted in
     * onStop.
     */
    public int framebufferId = 0;

    /**
     * Set to identity in the constructor and passed unchanged to EffectsNative.process on every
     * frame.
     */
    public float[] transformMatrix = new float[16];

    // Buffers for reading pixels from the texture
    public byte[] nv21Buffer = null;
    /**
     * Sized from the first frame after construction or onStop and not resized until onStop resets
     * isFirstRender.
     */
    public byte[] argbBuffer = null;
    public ByteBuffer pixelBuffer = null;

    public TextureVideoFilter(Context context, FilterCallback cb) {
        appContext = context;
        callback = cb;

        // A failing check only logs its code, so the next construction tries again.
        if (!isLicenseValid) {
            // 检查License
            int res = EffectsNative.checkLicense("hKp8/FVi0ahI26nlDUbRCa6mIaUn73GYoGMfbxGWmFphp9GPobFt1OG5aBwLl0VpkO29cgbMz7oTRt5CjJ+cjvgC7B6uu85cxPPN5I6HzqdX3KHgFuosRw7G/LZOKUhPhwNvnnTIAft3dSrh/nsAeZJO4Z0BoDDevThcQqne9HOr+amN/wnodmF+ptAi2hMJ1op4UsBufTAgOSkn0hU34Q==");
            if (res != 0) {
                Logger2.log(TAG, "Error: Check Effects License, code is " + res, new Object[0]);
                isLicenseValid = false;
            } else {
                if (!areEffectFilesLoaded) {

                    areEffectFilesLoaded = copyAssetToExternal(appContext, "face_reshape_eagle.model");
                    // Non-short-circuit & makes every copy run even after an earlier one fails,
                    // while the flag ends true only if all six copies returned true.
                    areEffectFilesLoaded = areEffectFilesLoaded & copyAssetToExternal(appContext, "face_reshape_zip.zip");
                    areEffectFilesLoaded = areEffectFilesLoaded & copyAssetToExternal(appContext, "face_white.png");
                    areEffectFilesLoaded = areEffectFilesLoaded & copyAssetToExternal(appContext, "face_white_new.png");
                    areEffectFilesLoaded = areEffectFilesLoaded & copyAssetToExternal(appContext, "libgbdfbmjnfou_32.so");
                    areEffectFilesLoaded = areEffectFilesLoaded & copyAssetToExternal(appContext, "libgbdfefufdu98.so");

                }
                // Set whatever the copy results were; frames additionally require
                // areEffectFilesLoaded.
                isLicenseValid = true;
            }
        }

        // Resets the instance's transform to identity before any frame can use it.
        Matrix.setIdentityM(transformMatrix, 0);
    }

    public static boolean checkGlError(String op) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{op}, null, changeQuickRedirect, true, 8305, new Class[]{String.class}, Boolean.class);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        int error;
        // Reads a single pending error flag; for example GL_INVALID_OPERATION is logged as "op:
        // glError 0x502" and the method returns true.
        if ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger2.log(TAG, op + ": glError 0x" + Integer.toHexString(error), new Object[0]);
            return true;
        }

        return false;
    }


    /**
     * 是否对外提供预览尺寸
     *
     * @return 只有true，getPreviewSize才会返回尺寸
     */
    public boolean shouldUsePreviewSize() {
        // Because this returns false, getPreviewSize returns null unless the proxy supplies a
        // value.
        return false;
    }

    public Point previewSize = new Point();


    @Override
    public SurfaceTexture getCustomVideoProcessInputSurfaceTexture(int width, int height, ZegoPublishChannel channel) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), channel}, this, changeQuickRedirect, false, 8316, new Class[]{Integer.class, Integer.class, ZegoPublishChannel.class}, SurfaceTexture.class);
        if (patchProxyResult.isSupported) {
            return (SurfaceTexture) patchProxyResult.result;
        }
        // Without a proxy result the SDK's own default input surface is used.
        return super.getCustomVideoProcessInputSurfaceTexture(width, height, channel);
    }

    public Point getPreviewSize() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8318, new Class[0], Point.class);
        if (patchProxyResult.isSupported) {
            return (Point) patchProxyResult.result;
        }
        if (shouldUsePreviewSize() == true) {
            return previewSize;
        } else {
            return null;
        }
    }


    /**
     * 处理采集到的纹理，处理失败时发送原纹理
     *
     * @param textureId 输入纹理id
     * @param width     输入纹理宽度
     * @param height    输入纹理高度
     * @param timestamp 时间戳
     * @param channel   通道
     */
    @Override
    public void onCapturedUnprocessedTextureData(int textureId, int width, int height, long timestamp, ZegoPublishChannel channel) {
        // When the proxy handles the frame, nothing is sent from here for it.
        if (PatchProxy.proxy(new Object[]{new Integer(textureId), new Integer(width), new Integer(height), new Long(timestamp), channel}, this, changeQuickRedirect, false, 8315, new Class[]{Integer.class, Integer.class, Integer.class, Long.class, ZegoPublishChannel.class}, Void.class).isSupported) {

            return;
        }
        // The whole frame, including the callback, runs under the instance lock.
        synchronized (this) {

            // Stays 0 when processing is skipped or throws before process returns, which triggers
            // the fallback below.
            int textureOut = 0;

            if (appContext == null || areEffectFilesLoaded == false) {
                Logger2.log(TAG, "VideoFilterGLTex2D::errorTag1_appContext:" + appContext + "  _isEffectFilesLoadSucceed:" + areEffectFilesLoaded, new Object[0]);
            } else {

                // Allocation happens here rather than in onStart so the framebuffer and effect
                // handle are created on the thread delivering the textures, using this frame's
                // width and height.
                if (isFirstRender) {
                    Logger2.log(TAG, "VideoFilterGLTex2D::onFirstRender start", new Object[0]);
                    isPendingRender = false;

                    allocateBuffers(width, height);
                    isFirstRender = false;
                } else if (isPendingRender) {
                    isPendingRender = false;
                    Logger2.log(TAG, "VideoFilterGLTex2D::errorTag2_isFirstRender:" + isFirstRender, new Object[0]);
                }

                // Order matters: the pixels are read into the CPU buffer and converted to NV21 for
                // detect, then process works on the GL texture itself.
                try {


                    // 读取纹理
                    readPixelsFromTexture(textureId, pixelBuffer, width, height);
                    // 将数据从buffer拷贝到内存
                    pixelBuffer.get(argbBuffer, 0, argbBuffer.length);
                    // NV21 needs width*height*3/2 bytes, which is exactly how nv21Buffer was
                    // sized.
                    YUVTools.ARGBToNV21(argbBuffer, nv21Buffer, width, height);
                    //识别
                    EffectsNative.detect(effectHandle, nv21Buffer, width, height, 0, 0, 0, false, System.currentTimeMillis());

                    // 纹理绑定滤镜
                    textureOut = EffectsNative.process(effectHandle, textureId, transformMatrix, System.currentTimeMillis());
                    // A GL error is only logged; the texture returned by process is still used.
                    checkGlError("VideoFilterGLTex2D::onProcessCallback");

                } catch (Exception e) {
                    // Any exception is logged and the frame continues to the fallback with the
                    // texture id assigned so far.
                    Logger2.log(TAG, "textureOut::Exception" + e.toString(), new Object[0]);
                }
            }

            // A non-positive id, such as 0 when skipped or -1 from the engine, falls back to the
            // input texture so a frame is still sent.
            if (textureOut <= 0) {
                textureOut = textureId;
            }

            // 发送OpenGL纹理到SDK
            if (callback != null)
                callback.sendCustomVideoProcessedTextureData(textureOut, width, height, timestamp, ZegoPublishChannel.MAIN);
        }


    }


    @Override
    public void onStart(ZegoPublishChannel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 8313, new Class[]{ZegoPublishChannel.class}, Void.class).isSupported) {
            return;
        }
        Logger2.log(TAG, "VideoFilterGLTex2D::allocateAndStart", new Object[0]);
        // Only flags the start; allocation waits for the next frame because isFirstRender is still
        // true.
        isPendingRender = true;
    }

    @Override
    public void onStop(ZegoPublishChannel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 8314, new Class[]{ZegoPublishChannel.class}, Void.class).isSupported) {
            return;
        }
        Logger2.log(TAG, "VideoFilterGLTex2D::stopAndDeAllocate", new Object[0]);
        // The sentinels -1 and 0 mark released resources, so a second onStop skips both releases.
        if (-1 != effectHandle) {
            EffectsNative.uninit(effectHandle);
            effectHandle = -1;
        }

        if (0 != framebufferId) {
            int[] framebufferIds = {framebufferId};
            GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
            framebufferId = 0;
        }
        checkGlError("stopAndDeAllocate");
        // Re-initialize parameters for next round of initialization
        isFirstRender = true;
        // Called after the release, so the listener sees the handle and framebuffer already gone.
        if (callback != null) callback.processHandlerOnStop();
    }

    public static boolean copyAssetToExternal(Context context, String filename) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, filename}, null, changeQuickRedirect, true, 8306, new Class[]{Context.class, String.class}, Boolean.class);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Each asset is copied under the same relative name inside the app's external files
        // directory, which initEffects later passes to the detector as its model path.
        String destinationPath = getExternalFilesPath(context) + File.separator + filename;
        return copyAssetsRecursive(context, filename, destinationPath);
    }

    /**
     * 获取外部文件目录的路径，不可用时返回null
     */
    public static String getExternalFilesPath(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8307, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (null == context) {
            return null;
        }

        if (null == context.getExternalFilesDir(null)) {
            return null;
        }

        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Returns false for null or empty paths, any exception, or a failed rename; existing target
     * files are never overwritten.
     */
    public static boolean copyAssetsRecursive(Context context, String src, String target) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, src, target}, null, changeQuickRedirect, true, 8308, new Class[]{Context.class, String.class, String.class}, Boolean.class);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }

        try {
            if (src == null || target == null || src.isEmpty() || target.isEmpty()) {
                return false;
            }

            // A non-empty listing means src is an asset directory, so the target directory is
            // created and each entry is copied recursively; an empty listing is treated as a
            // single file.
            String[] list = context.getAssets().list(src);
            File tfile = new File(target);

            if (list.length > 0) {
                tfile.mkdirs();

                //如果是目录，递归调用自己
                for (String fileName : list) {
                    copyAssetsRecursive(context, src + File.separator + fileName, target + File.separator + fileName);
                }
            } else {
                //如果是文件，则执行文件拷贝
                if (!tfile.exists()) {
                    // Writing to a .tmp file and renaming it keeps a partly written file from
                    // appearing under the final name, where the exists check would skip it on a
                    // later run.
                    File tmpFile = new File(target + ".tmp");
                    try (InputStream is = context.getAssets().open(src);
                         FileOutputStream fos = new FileOutputStream(tmpFile)) {
                        byte[] bts = new byte[1024];
                        int len;
                        while ((len = is.read(bts)) != -1) {
                            fos.write(bts, 0, len);
                        }
                        fos.flush();
                    } catch (Exception e) {
                        tmpFile.delete();
                        // The streams are already closed by try-with-resources; the partial file
                        // is removed and the rethrow sends control to the outer catch, which
                        // returns false.
                        throw e;
                    }
                    // On rename failure the temporary copy is removed so it does not linger.
                    if (!tmpFile.renameTo(tfile)) {
                        tmpFile.delete();
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setCallback(FilterCallback cb) {
        callback = cb;
    }

    /**
     * Its name matches the method name string passed to EffectsNative.init. It decodes the image
     * file and uploads it into the texture on unit 1, then makes unit 0 active again; if decoding
     * yields null, the texture is bound but left unchanged.
     */
    public void loadImageIntoTexture(String image, int textureId, boolean isPortrait) {
        if (PatchProxy.proxy(new Object[]{image, new Integer(textureId), new Boolean(isPortrait)}, this, changeQuickRedirect, false, 8309, new Class[]{String.class, Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        try (FileInputStream fis = new FileInputStream(image)) {
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            if (bitmap != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger2.log(TAG, "VideoFilterGLTex2D::loadImageForSticker Failed: " + image, new Object[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while effectHandle is -1, so repeated first-frame setups reuse an existing handle.
     * Output is set to the frame size and the face detector loads its models from the external
     * files path the assets were copied to.
     */
    private void initEffects(int width, int height, Context appContext) {

        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), appContext}, this, changeQuickRedirect, false, 8310, new Class[]{Integer.class, Integer.class, Context.class}, Void.class).isSupported) {
            return;
        }
        if (-1 == effectHandle) {
            String filesPath = getExternalFilesPath(appContext);
            effectHandle = EffectsNative.init(this, "loadImage", width, height, appContext.getAssets());
            EffectsNative.setOutput(effectHandle, width, height, -1);
            // 加载模型
            EffectsNative.initDetector(effectHandle, filesPath, EffectsNative.IKCV_INFER_MASK_FACEALIMENT, new EffectsNative.FaceDetectorConfig(new FaceDetectCallback(this)));
        }
    }


    /**
     * 从纹理中读数据，可以反复操作
     *
     * @param textureId 读取的texture
     * @param pixelBuf  从GPU得到数据
     * @param w         宽度
     * @param h         高度
     */
    private void readPixelsFromTexture(int textureId, ByteBuffer pixelBuf, int w, int h) {
        if (PatchProxy.proxy(new Object[]{new Integer(textureId), pixelBuf, new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 8311, new Class[]{Integer.class, ByteBuffer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        ((Buffer) pixelBuf).clear();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        // Attaching the input texture as color attachment 0 makes glReadPixels read that texture's
        // pixels.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);
        // unbind
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ((Buffer) pixelBuf).clear();
    }

    /**
     * 分配 buffer
     *
     * @param width  宽度
     * @param height 高度
     */
    private void allocateBuffers(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8312, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The framebuffer survives across calls and is only generated when none exists.
        if (0 == framebufferId) {
            //获取一个framebuffer id
            int[] framebufferIds = new int[1];
            GLES20.glGenFramebuffers(1, framebufferIds, 0);
            framebufferId = framebufferIds[0];
        }

        // Four bytes per RGBA pixel: a 1280x720 frame gives 3,686,400 bytes here and 1,382,400
        // bytes for NV21.
        pixelBuffer = ByteBuffer.allocate(width * height * 4);
        argbBuffer = new byte[pixelBuffer.capacity()];
        nv21Buffer = new byte[width * height * 3 / 2];

        // The effect handle is created after the buffers, and needSetparams follows so parameters
        // can be applied to the new handle.
        initEffects(width, height, appContext);
        if (callback != null) callback.needSetparams();
        checkGlError("VideoFilterGLTex2D::onFirstRender");
        Logger2.log(TAG, "VideoFilterGLTex2D::onFirstRender finished", new Object[0]);
    }

    public void setEffectParam(int functionType, boolean isEnabled, String value) {
        if (PatchProxy.proxy(new Object[]{new Integer(functionType), new Boolean(isEnabled), value}, this, changeQuickRedirect, false, 8317, new Class[]{Integer.class, Boolean.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Before the first frame creates the handle, or after onStop, the value is only logged and
        // not stored.
        if (-1 != effectHandle) {
            EffectsNative.applyEffectParam(effectHandle, functionType, isEnabled, value, 0);
        } else {
            Logger2.log(TAG, "Error: Effect handle is not created! Passed value: " + value, new Object[0]);
        }
    }
}
