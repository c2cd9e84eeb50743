/*
 * Holds the probed properties of one video file. Every field except fileSize is nullable because
 * the probe may not find it. fileSizeMb first divides by 1024 in whole numbers, so 1,500,000 bytes
 * gives 1464 and then 1.4296875.
 */
package app.video.compress

data class VideoInfo(
        /**
         * 文件大小
         */
        val fileSize: Long,
        /**
         * 比特率
         */
        val bitRate: Float?,
        /**
         * 总时长
         */
        val duration: Long?,
        /**
         * 视频真实宽度
         */
        val width: Int?,
        /**
         * 视频真实高度
         */
        val height: Int?,
        /**
         * 视频旋转角度
         */
        val rotation: Int?,
        /**
         * 视频比特率
         */
        val videoBitRate: Float?,
        /**
         * 音频比特率
         */
        val audioBitRate: Float?,
){

    /**
     * Declared in the body, so it is not part of equals, hashCode, copy or the destructuring
     * components.
     */
    var metadata: Map<String,String>? = null


    /**
     * 文件mb
     */
    val fileSizeMb: Float get() = (fileSize / 1024 / 1024f).toFloat()

    /**
     * Labels follow the metadata key names the parser reads. metadata itself and fileSizeMb are
     * not printed.
     */
    override fun toString(): String {
        return "VideoInfo{" +
                "fileSize:" + fileSize +
                ",bit_rate:" + bitRate +
                ",duration:" + duration +
                ",videostream_codecpar_width:" + width +
                ",videostream_codecpar_height:" + height +
                ",videoRotation:" + rotation +
                ",videostream_codecpar_bit_rate:" + videoBitRate +
                ",audiostream_codecpar_bit_rate:" + audioBitRate +
                ",}"
    }
}
