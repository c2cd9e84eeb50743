package image.compress

import com.luck.picture.lib.entity.LocalMedia

/**压缩成功
 */
data class PicSuccessResult(private val result: List<LocalMedia>) : CompressResult {

    /**list中的第一个元素*/
    val first: LocalMedia get() = result[0]

    /**
     * Same list object as result, not a copy.
     */
    val medias: List<LocalMedia> = result

    /**
     * Throws IndexOutOfBoundsException when result is empty, just like first.
     */
    val firstPath: String get() = result[0].availablePath

    /** The first picture's path, as the profile pages read it. */
    val path: String get() = firstPath

    val paths get() = result.map { it.availablePath }

    override fun toString(): String = "PIC_SUCCESS(result=$result)"
}
