/*
 * Starts the picture selector in three modes: a video gallery, an image gallery and the camera.
 * The outcome goes to a CompressResultListener through one of the result callback classes.
 * Exceptions thrown while the selector is built or started are caught and reported as
 * CompressFailed. Results arrive later through the callback, outside that try block.
 */
package image.compress

import android.content.Context
import android.util.Log
import app.device.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.garnevio.xiangyue.rmbasecomponent.R
import com.luck.picture.lib.basic.PictureSelector as J_2
import com.luck.picture.lib.config.SelectMimeType as i_2
import com.luck.picture.lib.config.SelectorConfig as k_2
import com.luck.picture.lib.utils.MediaUtils as q
import com.luck.picture.lib.utils.PictureFileUtils as s
import app.log.Logger2 as b_2
import java.io.File

internal fun handleResult(context: Context, result: ArrayList<LocalMedia>?) {
}

/**
 * Opens a gallery that shows only videos, with single selection, no camera tile and three columns.
 * limit and minSelectNum go to the maximum and minimum duration setters, and minSize defaults to
 * 102400.
 */
@JvmOverloads
fun selectImages(
    context: Context,
    limit: Int,
    minSelectNum: Int,
    minSize: Long = 102400L,
    listener: CompressResultListener
) {
    try {
        J_2.create(context)
            .openGallery(i_2.ofVideo())
            .setSelectorUIStyle(createUiConfig())
            .setImageEngine(PicImageLoader)
            .setSelectMaxDurationSecond(limit)
            .setSelectMinDurationSecond(minSelectNum)
            .setSelectMinFileSize(minSize)
            .isPreviewVideo(true)
            .setSelectionMode(1)
            .isDisplayCamera(false)
            .setImageSpanCount(3)
            .setSandboxFileEngine(CompressResultCallback())
            .setSelectLimitTipsListener(::validateMedia)
            .forResult(SelectResultCallback(listener, context))
    } catch (e: Exception) {
        listener(CompressFailed(e))
    }
}

/**
 * Tip handler for selection limits. Types 1, 2, 8 and 9 show a toast and return true; any other
 * type shows nothing and returns false.
 */
private fun validateMedia(
    context: Context, media: LocalMedia?, config: k_2, type: Int
): Boolean {
    var isValid = true
    when (type) {
        1 -> {
            ToastUtils.show(
                context.getString(
                    R.string.ps_select_max_size, s.formatAccurateUnitFileSize(config.selectMaxFileSize)
                )
            )
        }

        2 -> {
            ToastUtils.show(
                context.getString(
                    R.string.ps_select_min_size, s.formatAccurateUnitFileSize(config.selectMinFileSize)
                )
            )
        }

        8 -> {
            // The stored duration is divided by 1000 before formatting, so a value of 15000 is
            // shown as 15.
            ToastUtils.show(context.getString(R.string.ps_select_video_max_second, config.selectMaxDurationSecond / 1000))
        }

        9 -> {
            ToastUtils.show(context.getString(R.string.ps_select_video_min_second, config.selectMinDurationSecond / 1000))
        }

        else -> {
            isValid = false
        }
    }
    return isValid
}

/**
 * 选择媒体，needCrop 为 true 时裁剪，maxSelectNum 大于 1 时多选
 */
@JvmOverloads
fun pickMedia(
    context: Context, needCrop: Boolean = false, maxSelectNum: Int = 1, listener: CompressResultListener
) {
    // With @JvmOverloads, Java callers get (context, needCrop, maxSelectNum, listener), (context,
    // needCrop, listener) and (context, listener). Defaults drop from the right while listener
    // stays required. Only this mode sets a compress engine.
    try {
        val uiConfig = createUiConfig()
        val pictureSelector = J_2
            .create(context)
            .openGallery(i_2.ofImage())
            .setCompressEngine(CompressEngine())
            .setSelectorUIStyle(uiConfig)
            .setImageEngine(PicImageLoader)
            .isDisplayCamera(false)
            .setCropEngine(if (needCrop) UCropEngine(context, maxSelectNum, uiConfig) else null)
            .setSandboxFileEngine(CompressResultCallback())
            .setImageSpanCount(3)
        // A maxSelectNum of exactly 1 goes to setSelectionMode, the same value selectImages uses.
        // Any other value, zero or negative included, goes to setMaxSelectNum.
        if (maxSelectNum == 1) {
            pictureSelector.setSelectionMode(maxSelectNum)
        } else {
            //多选
            pictureSelector.setMaxSelectNum(maxSelectNum)
        }

        pictureSelector.forResult(CameraResultCallback(listener, context))

    } catch (e: Exception) {
        listener(CompressFailed(e))
    }
}

/**
 * Takes a photo with rotation correction and an optional single-image crop. Unlike the gallery
 * modes it starts through forResultActivity.
 */
@JvmOverloads
fun takePhoto(
    context: Context, needCrop: Boolean = false, listener: CompressResultListener
) {
    try {
        val uiConfig = createUiConfig()
        val mediaType = i_2.ofImage()
        J_2.create(context)
            .openCamera(mediaType)
            .isCameraRotateImage(true)
            .setSandboxFileEngine(CompressResultCallback())
            .setCropEngine(if (needCrop) UCropEngine(context, 1, uiConfig) else null)
            .forResultActivity(TakePhotoLogCallback(listener, context))

    } catch (e: Exception) {
        // Failures are logged with the full stack trace before the listener hears of them.
        b_2.c("PicSelector", "PicSelector takePhoto result is error,message:${Log.getStackTraceString(e)}")
        listener(CompressFailed(e))
    }
}

/**
 * Worked out again from the absolute path on every access; nothing is cached.
 */
val File.mimeType: String
    get() {
        return q.getMimeTypeFromMediaUrl(absolutePath)
    }
