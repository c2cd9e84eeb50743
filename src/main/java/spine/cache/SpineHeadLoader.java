/*
 * Prepares data for spine head rendering through one shared loader. Its loadBitmap and loadConfig
 * return Rx observables that decode an image or parse a folder's config.json on the io scheduler.
 * buildHeadEntities turns a parsed model plus sender and creator bitmaps into per-bone entities
 * that carry circular copies of those bitmaps. It also moves the spine_resource folder from the
 * cache directory into the files directory.
 */
package spine.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.R;
import com.garnevio.xiangyue.commoncomponent.spine.entity.GiftResourceModel;

import d.app.core.base.utils.AppContext;
import app.storage.CollectionUtils;
import spine.download.SpineFileReader;
import app.device.BitmapDecoder;
import spine.model.SpineHeadModel;
import app.json.JsonUtil;
import app.log.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import org.cocos2dx.lib.SpineHeadEntity;

/**
 * @描述: 预加载Bitmap等资源
 */
public final class SpineHeadLoader {

    public static final String TAG = "c";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference whose construction it cannot see.
     */
    public static volatile SpineHeadLoader instance;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean enabled = true;

    /**
     * Checks instance once without the lock as the fast path, then again inside the class lock, so
     * two threads racing on first use create only one loader.
     */
    public static SpineHeadLoader getInstance() {
        // When the patch proxy reports the call as supported, its result replaces the whole
        // method; the normal path runs only when the proxy declines.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7962, new Class[0], SpineHeadLoader.class);
        if (result.isSupported) {
            return (SpineHeadLoader) result.result;
        } else {
            if (instance == null) {
                synchronized (SpineHeadLoader.class) {
                    if (instance == null) {
                        instance = new SpineHeadLoader();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns this so the flag can be set while chaining off getInstance().
     */
    public SpineHeadLoader setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * 将Cache目录的Spine资源移动到Files目录
     */
    public void moveCacheToFiles() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7963, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            final String cachePath = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "spine_resource";
            String filePath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "spine_resource";
            File cacheFile = new File(cachePath);
            File fileFile = new File(filePath);
            if (!fileFile.exists()) {
                fileFile.mkdirs();
            }
            boolean result = cacheFile.renameTo(fileFile);
            Logger2.info(TAG, "rename : " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除文件或目录
     */
    private boolean deleteRecursive(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 7964, new Class[]{File.class}, Boolean.class);
        if (result.isSupported) {
            return (boolean) result.result;
        } else {
            if (file.isDirectory()) {
                final String[] children = file.list();
                for (final String child : children) {
                    final boolean success = deleteRecursive(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }
            return file.delete();
        }
    }

    /**
     * The callable is deferred, so no decoding happens until subscription, and it then runs on an
     * io thread; the lock only covers building the observable, not the decode.
     */
    public synchronized Observable<Bitmap> loadBitmap(final String imagePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 7965, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            return Observable.fromCallable((Func0<Bitmap>) () -> {
                PatchProxyResult innerResult = PatchProxy.proxy(new Object[]{imagePath}, null, changeQuickRedirect, true, 7971, new Class[]{String.class}, Bitmap.class);
                if (innerResult.isSupported) {
                    return (Bitmap) innerResult.result;
                } else {
                    return BitmapDecoder.decode(imagePath);
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * For spinePath /gift/a, the text of /gift/a/config.json is read and parsed into a
     * SpineHeadModel on an io thread once subscribed.
     */
    public Observable<SpineHeadModel> loadConfig(final String spinePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{spinePath}, this, changeQuickRedirect, false, 7966, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            return Observable.fromCallable((Func0<SpineHeadModel>) () -> {
                PatchProxyResult innerResult = PatchProxy.proxy(new Object[]{spinePath}, null, changeQuickRedirect, true, 7970, new Class[]{String.class}, SpineHeadModel.class);
                if (innerResult.isSupported) {
                    return (SpineHeadModel) innerResult.result;
                } else {
                    return (SpineHeadModel) JsonUtil.fromJson(SpineFileReader.readText(spinePath + File.separator + "config.json"), SpineHeadModel.class);
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Returns null rather than an empty list for a null or empty set, so callers of
     * buildHeadEntities must handle null; otherwise the list follows the set's iteration order,
     * which for a HashSet is not insertion order.
     */
    private List<SpineHeadEntity> toList(Set<SpineHeadEntity> headEntities) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{headEntities}, this, changeQuickRedirect, false, 7967, new Class[]{Set.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            return headEntities == null || headEntities.size() == 0 ? null : new ArrayList<>(headEntities);
        }
    }

    /**
     * 将bitmap加到SpineHeadEntity中
     */
    public List<SpineHeadEntity> buildHeadEntities(SpineHeadModel model, Bitmap senderBitmap, Bitmap creatorBitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model, senderBitmap, creatorBitmap}, this, changeQuickRedirect, false, 7968, new Class[]{SpineHeadModel.class, Bitmap.class, Bitmap.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            Logger2.debug("spine", "senderBitmap:" + senderBitmap + "  creatorBitmap:" + creatorBitmap);
            HashSet<SpineHeadEntity> headEntities = new HashSet<>();
            // A null model or an empty param list yields no entities, so the method returns null.
            if (model != null && !CollectionUtils.isNullOrEmpty(model.param)) {
                for (SpineHeadModel.SpineItem spineItem : model.param) {
                    List<SpineHeadModel.SpineTexture> texities = spineItem.texHead;
                    if (!CollectionUtils.isNullOrEmpty(texities) && texities.size() != 0) {//判断是否是头像参数，不是则跳过
                        for (SpineHeadModel.SpineTexture spineTexture : texities) {//循环遍历头像参数（包含男、女）
                            if (spineTexture != null) {
                                String texId = spineTexture.id;
                                // A null texture or a texture with a null id ends the scan of the
                                // current item's textures; later items are still visited.
                                if (texId == null) break;
                                //判断头像类型是男 还是女
                                if (spineTexture.id.contains("_1")) {//_1 为女性头像
                                    if (creatorBitmap == null) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                         creatorBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.bg_nv_touxiang_zhuye, options);
                                    }
                                    // A non-numeric frame width or height throws a
                                    // NumberFormatException that is caught and printed, so it does
                                    // not stop the entity from being built.
                                    if (spineTexture != null && spineTexture.frame != null) {
                                        try {
                                            int w = Integer.parseInt(spineTexture.frame.w);
                                            int h = Integer.parseInt(spineTexture.frame.h);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    SpineHeadEntity spineHeadEntity = new SpineHeadEntity();
                                    spineHeadEntity.boneName = spineTexture.boneName;
                                    spineHeadEntity.spineName = spineTexture.spineName;
                                    spineHeadEntity.bitmap = toCircleBitmap(creatorBitmap);
                                    Logger2.debug("spine", "creatorBitmap:" + spineHeadEntity.bitmap);
                                    headEntities.add(spineHeadEntity);

                                }
                                // This check is separate, not an else, so an id containing both
                                // "_1" and "_2" produces two entities, one per bitmap.
                                if (spineTexture.id.contains("_2")) {//_2 男性头像
                                    if (senderBitmap == null) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                        senderBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.bg_nan_touxiang_zhuye, options);
                                    }
                                    if (spineTexture != null && spineTexture.frame != null) {
                                        try {
                                            int w = Integer.parseInt(spineTexture.frame.w);
                                            int h = Integer.parseInt(spineTexture.frame.h);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    SpineHeadEntity spineHeadEntity = new SpineHeadEntity();
                                    spineHeadEntity.boneName = spineTexture.boneName;
                                    spineHeadEntity.spineName = spineTexture.spineName;
                                    spineHeadEntity.bitmap = toCircleBitmap(senderBitmap);
                                    Logger2.debug("spine", "senderBitmap:" + spineHeadEntity.bitmap);
                                    headEntities.add(spineHeadEntity);
                                }
                            } else break;
                        }
                    }
                }
            }
            return toList(headEntities);
        }
    }

    /**
     * bitmap 转换成 圆形
     *
     * @param bitmap 传入的Bitmap对象
     * @return Bitmap
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 7969, new Class[]{Bitmap.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        } else {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so the area outside the oval carries no
            // colour.
            canvas.drawARGB(0, 0, 0, 0);

            // Only the oval's coverage matters under SRC_IN, so this colour never shows in the
            // output.
            int color = 0xff424242;
            paint.setColor(color);
            canvas.drawOval(rectF, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        }
    }

    public void release() {

    }

    /**
     * True for any non-null model; nothing else about it is checked.
     */
    private boolean isValid(GiftResourceModel entity) {
        if (entity == null)
            return false;
        return true;
    }
}
