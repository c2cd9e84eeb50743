/*
 * Static helpers that start Glide image loads into views and manage Glide's caches; the class
 * keeps no state of its own. Most view loaders choose matching placeholder and error drawables
 * from an int sex code, add a crop, rounded corners, circle crop or blur, and hand the request to
 * an ImageView or to a ZoomImageTarget. Loads are asynchronous, except loadBitmapSync, which
 * blocks until its bitmap is ready. The cache helpers split their work by thread: memory clearing
 * runs only on the main thread, while disk clearing never runs on it. clearCache chains both and
 * then deletes the external cache folder.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.garnevio.xiangyue.commoncomponent.R;
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView;

import app.device.AppDirs;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import jp.wasabeef.glide.transformations.BlurTransformation;
import app.log.Logger2;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Glide图片加载工具类
 */
public class ImageLoadUtils {

    //------------------------------------ 基础图片加载 ------------------------------------

    /**
     * 基础图片加载（无占位图）
     */
    /** The frame behind a chat avatar: loaded as any image. */
    public static void loadHeadBackground(Context context, String imageUrl, ImageView imageView) {
        loadImage(context, imageUrl, imageView);
    }

    /**
     * Starts an asynchronous Glide load with no placeholder or error drawable, so the view keeps
     * whatever it showed until the image arrives.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        // Glide refuses to start a load for a destroyed Activity, so a load for an Activity that
        // is already finishing is dropped silently; a non-Activity context, such as the
        // application, skips the check. Several loaders below repeat this guard, and the rest
        // start their loads without it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        Glide.with(context).load(imageUrl).into(imageView);
    }

    /**
     * 带性别占位图加载（正方形）
     */
    public static void loadGenderAvatar(Context context, String imageUrl,int sex, ImageView imageView) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // Sex code 2 takes the bg_nv drawable and 1 takes the bg_nan one; any other value, such as
        // 0 or -1, falls to the same bg_nan drawable as 1. One drawable serves as the placeholder
        // while loading and as the error image on failure.
        if (2 == sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nv_touxiang_zhuye).error(R.drawable.bg_nv_touxiang_zhuye).into(imageView);
        } else if (1 == sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nan_touxiang_zhuye).error(R.drawable.bg_nan_touxiang_zhuye).into(imageView);
        } else {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nan_touxiang_zhuye).error(R.drawable.bg_nan_touxiang_zhuye).into(imageView);
        }
    }

    /**
     * 带加载中占位图加载
     */
    public static void loadImageWithLoading(Context context, String imageUrl, ImageView imageView) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // The loading drawable is also the error image, so a failed load leaves the loading image
        // in place.
        Glide.with(context).load(imageUrl).placeholder(R.drawable.ic_gift_wall_loading).error(R.drawable.ic_gift_wall_loading).into(imageView);
    }

    /**
     * 加载模糊头像
     * @param context 上下文
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    public static void loadBlurImage(Context context, String url, ImageView imageView) {
        // Radius 15 with the library's default sampling. Because a transformation is set, Glide
        // adds no crop of its own from the ImageView's scale type.
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(15));
        Glide.with(context)
                .load(url)
                .apply(options)
                .placeholder(R.drawable.bg_blur)
                .error(R.drawable.bg_blur)
                .into(imageView);
    }

    /**
     * 加载模糊图片（纯色占位图）
     */
    public static void loadBlurImageWithColorPlaceholder(Context context, String url, ImageView imageView) {
        // Sampling 4 shrinks width and height by 4 before blurring, so an 800x800 image is blurred
        // at 200x200; this is cheaper and blurs harder than the same radius at full size. Only a
        // colour placeholder is set, with no error drawable.
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(15, 4));
        Glide.with(context)
                .load(url)
                .apply(options)
                .placeholder(R.color.color_ededed)
                .into(imageView);
    }

    //------------------------------------ 高级图片加载 ------------------------------------

    /**
     * 带自定义placeholder的加载
     */
    public static void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholderResId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // One resource id is both the placeholder and the error image.
        Glide.with(context).load(imageUrl).placeholder(placeholderResId).error(placeholderResId).into(imageView);
    }

    /**
     * 加载圆角图片（带错误图）
     */
    public static void loadRoundedImage(Context context, String imageUrl, int radius, ImageView imageView, int placeholderResId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // There is no placeholder, so the view stays blank while loading. CenterCrop runs before
        // RoundedCorners, so the corners are cut from the already cropped bitmap and stay visible
        // in the view. The radius is in dp, and dp2px scales it by screen density; for example, 8
        // dp at density 3 gives 24 px.
        Glide.with(context).load(imageUrl)
                .error(placeholderResId)
                .transform(new CenterCrop(),
                        new RoundedCorners(SmartUtil.dp2px(radius)))
                .into(imageView);
    }

    /**
     * 圆角图片加载（无占位图）
     */
    public static void loadRoundedGenderAvatar(Context context, String imageUrl, int radius, ImageView imageView) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // No placeholder and no error drawable; on failure the view keeps its previous content.
        Glide.with(context)
                .load(imageUrl)
                .transform(new CenterCrop(),
                        new RoundedCorners(SmartUtil.dp2px(radius)))
                .into(imageView);
    }

    /**
     * 带性别占位图的圆角头像加载
     */
    /** The say-hi dialog's name for {@link #loadGenderRoundedAvatar}. */
    public static void loadRoundedImageByRadius(Context context, String imageUrl, int sex, ImageView imageView, float radius) {
        loadGenderRoundedAvatar(context, imageUrl, sex, imageView, radius);
    }

    /**
     * The float radius goes through dp2px like the int radius above. Codes 2, 1 and any other
     * value map to drawables exactly as in loadGenderAvatar.
     */
    public static void loadGenderRoundedAvatar(Context context, String imageUrl, int sex, ImageView imageView, float radius) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        if (2 == sex) {
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_nv_touxiang_zhuye)
                    .transform(new CenterCrop(),
                            new RoundedCorners(SmartUtil.dp2px(radius)))
                    .error(R.drawable.bg_nv_touxiang_zhuye)
                    .into(imageView);
        } else if (1 == sex) {
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_nan_touxiang_zhuye)
                    .transform(new CenterCrop(),
                            new RoundedCorners(SmartUtil.dp2px(radius)))
                    .error(R.drawable.bg_nan_touxiang_zhuye)
                    .into(imageView);
        } else {            //默认加载男生头像
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_nan_touxiang_zhuye)
                    .transform(new CenterCrop(),
                            new RoundedCorners(SmartUtil.dp2px(radius)))
                    .error(R.drawable.bg_nan_touxiang_zhuye)
                    .into(imageView);
        }
    }

    //------------------------------------ 专业圆形加载 ------------------------------------

    /**
     * 精准圆形加载（防拉伸）
     */
    public static void loadCircleAvatar(Context context, String imageUrl, ImageView imageView,int sex) {
        // Code 1 takes nan_touxiang_circle, and every other value, including 2 and 0, takes
        // nv_touxiang_circle. circleCrop cuts a centred circle the size of the shorter side.
        if (1==sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.nan_touxiang_circle).error(R.drawable.nan_touxiang_circle).circleCrop().into(imageView);
        }else {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.nv_touxiang_circle).error(R.drawable.nv_touxiang_circle).circleCrop().into(imageView);
        }
    }

    //------------------------------------ 缓存管理 ------------------------------------

    /**
     * 获取缓存大小
     */
    public static long getCacheSize(Context context) {
        // Stays 0 if measuring the folder throws, so callers can't tell an empty cache from a
        // failure.
        long diskCacheSize = 0;
        try {
            // image_manager_disk_cache is the name of Glide's default disk cache folder. Only the
            // internal cache directory is measured here, not the external one that clearCache also
            // deletes.
            File cacheDir = new File(context.getCacheDir() + "/image_manager_disk_cache");
            diskCacheSize = AppDirs.getDirSize(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diskCacheSize;
    }

    /**
     * 清除内存缓存
     */
    public static void clearMemoryCache(Context context) {
        try {
            //可以在UI主线程中进行清除内存缓存的操作
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清除磁盘缓存
     */
    public static void clearDiskCache(Context context) {
        try {
            //在主线程中时开启子线程清除磁盘缓存
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new CacheClearTask(context)).start();
            } else {
                //不在主线程中时直接清除磁盘缓存
                Glide.get(context).clearDiskCache();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //------------------------------------ 多媒体加载 ------------------------------------

    /**
     * 缩放组件加载
     */
    public static void loadZoomableImage(
            Context context, String imageUrl, int sex, BaseZoomableImageView imageView
    ) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // Maps codes 2, 1 and others to the same drawables as loadGenderAvatar, using each
        // drawable for both placeholder and error.
        if (2 == sex) {
            loadZoomableImageWithPlaceholder(context, imageUrl, R.drawable.bg_nv_touxiang_zhuye, R.drawable.bg_nv_touxiang_zhuye, imageView);
        } else if (1 == sex) {
            loadZoomableImageWithPlaceholder(context, imageUrl, R.drawable.bg_nan_touxiang_zhuye, R.drawable.bg_nan_touxiang_zhuye, imageView);
        } else {            //默认加载男生头像
            loadZoomableImageWithPlaceholder(context, imageUrl, R.drawable.bg_nan_touxiang_zhuye, R.drawable.bg_nan_touxiang_zhuye, imageView);
        }
    }

    /**
     * 自定义占位符的缩放加载
     */
    public static void loadZoomableImageWithPlaceholder(
            Context context, String imageUrl,
            int placeholderResId, int errResId,
            BaseZoomableImageView imageView
    ) {
        try {
            //如果图片地址为空，就将errResId图片显示在imageView中
            if (imageUrl.isEmpty()) {
                Bitmap errBitmap = ((BitmapDrawable) context.getDrawable(errResId)).getBitmap();
                imageView.setImageBitmap(errBitmap);
            }
        } catch (Exception e) {
            Logger2.c("图片转化错误");
        }

        // Runs even after the empty-URL branch, so Glide then delivers its own error drawable.
        // asBitmap makes the result a Bitmap, and it goes to a ZoomImageTarget wrapping the view
        // rather than to the view itself.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .placeholder(placeholderResId)
                .error(errResId)
                .into(new ZoomImageTarget(imageView));
    }

    /**
     * A video's cover: its first frame (Glide decodes it from the file), rounded as the avatars of [sex] are.
     */
    public static void loadVideoCover(Context context, String videoPath, int sex, int radius, ImageView imageView) {
        loadRoundedImageWithFormat(context, videoPath, sex, radius, imageView);
    }

    /**
     * 加载圆角图片（带格式优化）
     */
    public static void loadRoundedImageWithFormat(
            Context context, String imageUrl,int sex, int radius, ImageView imageView
            ) {
        // PREFER_RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so a 300x300 cover
        // takes about 180,000 bytes instead of 360,000. Codes map to drawables as in
        // loadGenderAvatar.
        if (2 == sex) {
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.bg_nv_touxiang_zhuye)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .transform(new CenterCrop(), new RoundedCorners(SmartUtil.dp2px(radius)))
                    .error(R.drawable.bg_nv_touxiang_zhuye)
                    .into(imageView);
        } else if (1 == sex) {
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.bg_nan_touxiang_zhuye)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .transform(new CenterCrop(), new RoundedCorners(SmartUtil.dp2px(radius)))
                    .error(R.drawable.bg_nan_touxiang_zhuye)
                    .into(imageView);
        } else {            //默认设置男性头像
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.bg_nan_touxiang_zhuye)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .transform(new CenterCrop(), new RoundedCorners(SmartUtil.dp2px(radius)))
                    .error(R.drawable.bg_nan_touxiang_zhuye)
                    .into(imageView);
        }
    }

    /**
     * 带性别占位图加载
     */
    public static void loadAvatar(
            Context context, String imageUrl,int sex, ImageView imageView
    ) {
        // No transform is set, so the view's scale type decides how the image is cropped.
        if (2 == sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nv_touxiang_zhuye).error(R.drawable.bg_nv_touxiang_zhuye).into(imageView);
        } else if (1 == sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nan_touxiang_zhuye).error(R.drawable.bg_nan_touxiang_zhuye).into(imageView);
        } else {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nan_touxiang_zhuye).error(R.drawable.bg_nan_touxiang_zhuye).into(imageView);
        }
    }

    /**
     * 带性别占位图加载（仅占位图）
     */
    public static void loadAvatarPlaceholderOnly(Context context, String imageUrl, ImageView imageView, int sex) {
        // Sets a placeholder but no error drawable.
        if (2 == sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nv_touxiang_zhuye).into(imageView);
        } else if (1 == sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nan_touxiang_zhuye).into(imageView);
        } else {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nan_touxiang_zhuye).into(imageView);
        }
    }

    /**
     * 带性别占位图加载（男性使用圆形占位图）
     */
    public static void loadAvatarWithCirclePlaceholder(Context context, String imageUrl, ImageView imageView, int sex) {
        // Code 2 takes the rectangular bg_nv drawable; 1 and every other value take
        // nan_touxiang_circle.
        if (2 == sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_nv_touxiang_zhuye).error(R.drawable.bg_nv_touxiang_zhuye).into(imageView);
        } else if (1 == sex) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.nan_touxiang_circle).error(R.drawable.nan_touxiang_circle).into(imageView);
        } else {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.nan_touxiang_circle).error(R.drawable.nan_touxiang_circle).into(imageView);
        }
    }

    //------------------------------------ 高级模糊处理 ------------------------------------

    public static void loadBlurAvatar(Context context, String imageUrl, ImageView imageView,int sex) {
        // The same radius 15 and sampling 4 as loadBlurImageWithColorPlaceholder.
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(15, 4));
        //sex为1时设置女生头像
        if (sex==1 ){
            Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .placeholder(R.drawable.bg_nv_touxiang_zhuye)
                    .error(R.drawable.bg_nv_touxiang_zhuye)
                    .into(imageView);
        }else{
            Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .placeholder(R.drawable.bg_nan_touxiang_zhuye)
                    .error(R.drawable.bg_nan_touxiang_zhuye)
                    .into(imageView);
        }
    }

    /**
     * The model is an in-memory Bitmap rather than a URL. Radius 25 blurs harder than the radius
     * 15 used by the other blur loaders.
     */
    public static void loadBitmapBlur(Context context, Bitmap bitmap, ImageView imageView){
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(25, 4));
        Glide.with(context)
                .load(bitmap)
                .apply(options)
                .placeholder(R.drawable.bg_blur)
                .error(R.drawable.bg_blur)
                .into(imageView);
    }

    //------------------------------------ 高级圆角处理 ------------------------------------

    /**
     * 带性别占位图的圆角图片
     */
    public static void loadRoundedAvatarByRadius(
            Context context, String imageUrl,
            ImageView imageView, int sex, float radius
    ) {
        // Code 1 takes bg_nan, and every other value, including 2 and 0, takes bg_nv; so 0 gets a
        // different drawable here than in loadGenderRoundedAvatar.
        if (1==sex){
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_nan_touxiang_zhuye)
                    .transform(new CenterCrop(),
                            new RoundedCorners(SmartUtil.dp2px(radius)))
                    .error(R.drawable.bg_nan_touxiang_zhuye)
                    .into(imageView);
        }else{
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_nv_touxiang_zhuye)
                    .transform(new CenterCrop(),
                            new RoundedCorners(SmartUtil.dp2px(radius)))
                    .error(R.drawable.bg_nv_touxiang_zhuye)
                    .into(imageView);
        }
    }

    /**
     * The model is a drawable resource id. Only codes 2 and 1 start a load; any other value leaves
     * the view untouched. The two checks exclude each other, so at most one load starts.
     */
    public static void loadResourceImage(Context context, int sexResouceId, ImageView imageView,int sex) {
        if (2==sex){
            Glide.with(context).load(sexResouceId).placeholder(R.drawable.bg_nv_touxiang_zhuye).into(imageView);
        }
        if (1==sex){
            Glide.with(context).load(sexResouceId).placeholder(R.drawable.bg_nan_touxiang_zhuye).into(imageView);
        }

    }

    /**
     * 递归删除文件夹下的文件
     * @param fileUrl 文件路径URL
     * @param isSelfDel 是否需要删除该文件路径对应的文件或文件夹
     */
    public static void deleteFiles(String fileUrl,boolean isSelfDel){
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(fileUrl)){
            return;
        }
        try {
            File file = new File(fileUrl);
            // Every child is deleted recursively with isSelfDel true, so only the top path's own
            // flag decides whether it survives. For example, deleteFiles("/a", false) on /a
            // holding b.txt and sub/c.txt removes c.txt, then sub, then b.txt, and keeps /a.
            if (file.isDirectory()){
                File[] files = file.listFiles();
                // listFiles returns null when the directory can't be read; its children are then
                // skipped.
                if (files!=null){
                    for (File child : files) {
                        deleteFiles(child.getAbsolutePath(),true);
                    }
                }
            }
            //如果需要删除自己
            if (isSelfDel){
                //如果是文件，直接删除
                if (!file.isDirectory()){
                    file.delete();
                }else{
                    //如果是目录（可能为空），看是否有子文件
                    if (file.listFiles()==null || file.listFiles().length==0){
                        file.delete();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs disk clearing first, then memory clearing, then the external folder delete. Called from
     * the main thread, the internal disk clear runs on its own thread and may still be running
     * when this method returns.
     */
    public static void clearCache(Context context) {
        //清除磁盘缓存
        clearDiskCache(context);
        //清除内存缓存
        clearMemoryCache(context);
        //删除外部缓存目录下的图片磁盘缓存
        String imagePath =  context.getExternalCacheDir() + "/image_manager_disk_cache";
        // isSelfDel true removes the external cache folder itself once all its contents are gone.
        deleteFiles(imagePath,true);
    }

    //------------------------------------ 图片处理 ------------------------------------

    /**
     * 同步加载圆形裁剪的位图
     */
    public static Bitmap loadBitmapSync(Context context, String imageUrl, int width, int height) {
        // Blocks until the bitmap is decoded, so it must be called off the main thread; Glide
        // rejects a blocking get() there. That rejection is not one of the two caught exceptions,
        // so it propagates to the caller.
        try {
            // circleCrop makes a square output sized to the shorter requested side, with
            // transparency outside the circle; for example, submit(100, 100) yields a 100x100
            // bitmap with transparent corners.
            FutureTarget<Bitmap> futureTarget = Glide.with(context).asBitmap() // 强制使用Bitmap类型
                    .load(imageUrl)
                    .circleCrop()
                    .submit(width, height);

            // 在后台线程调用此方法
            return futureTarget.get();
        } catch (ExecutionException | InterruptedException e) {
            // Returns null after a failed load or an interrupted wait, so callers must check the
            // result.
            e.printStackTrace();
            return null;
        }
    }

}
