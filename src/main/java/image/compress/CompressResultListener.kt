package image.compress

/** Told how a pick or a compression ended: [PicSuccessResult], [CompressFailed] or [CompressIdle]. */
typealias CompressResultListener = (CompressResult) -> Unit
