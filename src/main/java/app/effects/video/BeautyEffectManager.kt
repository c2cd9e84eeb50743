package app.effects.video

import android.content.Context
import im.zego.zegoexpress.callback.IZegoEventHandler

/**
 * The beauty and face-reshape values (each 0..1) and the effect bundle the camera filter applies, and the camera's
 * filter itself (videoFilter, with its callback and the engine's event handler: one of each at a time). The values are
 * kept here and handed to the running filter (setEffectParam) whenever one changes and whenever the filter asks for
 * them (setParamsNeeded); without a licensed effect engine the filter takes them and leaves the frames as they are.
 */
class BeautyEffectManager private constructor(context: Context) {
    private val values = LinkedHashMap<Int, Float>()
    var bundlePath: String? = null
        private set

    /** The filter asks for the values (its first frame): they all go to it. */
    fun setParamsNeeded(needed: Boolean) {
        if (needed) {
            values.forEach { (type, value) -> videoFilter?.setEffectParam(type, true, value.toString()) }
            bundlePath?.let { videoFilter?.setEffectParam(BUNDLE, true, it) }
        }
    }

    fun setBeautySmooth(value: Float) = set(SMOOTH, value)
    fun setBeautyWhite(value: Float) = set(WHITE, value)
    fun setReshapeCheek(value: Float) = set(CHEEK, value)
    fun setReshapeEyeEnlarge(value: Float) = set(EYE_ENLARGE, value)
    fun setReshapeFaceLittle(value: Float) = set(FACE_LITTLE, value)
    fun setReshapeFaceThin(value: Float) = set(FACE_THIN, value)
    fun setReshapeNoseThin(value: Float) = set(NOSE_THIN, value)

    /** The same setters under the names the preview's seek bar uses. */
    fun setSmooth(value: Float) = setBeautySmooth(value)
    fun setWhite(value: Float) = setBeautyWhite(value)
    fun setCheek(value: Float) = setReshapeCheek(value)
    fun setEyeEnlarge(value: Float) = setReshapeEyeEnlarge(value)
    fun setFaceLittle(value: Float) = setReshapeFaceLittle(value)
    fun setFaceThin(value: Float) = setReshapeFaceThin(value)
    fun setNoseThin(value: Float) = setReshapeNoseThin(value)

    /** The effect bundle (a file copied from the assets) the filter loads. */
    fun loadBundle(path: String) {
        bundlePath = path
        videoFilter?.setEffectParam(BUNDLE, true, path)
    }

    private fun set(type: Int, value: Float) {
        values[type] = value
        videoFilter?.setEffectParam(type, true, value.toString())
    }

    companion object {
        const val SMOOTH = 1
        const val WHITE = 2
        const val CHEEK = 3
        const val EYE_ENLARGE = 4
        const val FACE_LITTLE = 5
        const val FACE_THIN = 6
        const val NOSE_THIN = 7
        const val BUNDLE = 8

        @JvmField
        var filterCallback: TextureVideoFilter.FilterCallback? = null

        @JvmField
        var videoFilter: TextureVideoFilter? = null

        @JvmField
        var eventHandler: IZegoEventHandler? = null

        @Volatile
        private var instance: BeautyEffectManager? = null

        @JvmStatic
        fun getInstance(context: Context): BeautyEffectManager =
            instance ?: synchronized(this) { instance ?: BeautyEffectManager(context.applicationContext).also { instance = it } }
    }
}
