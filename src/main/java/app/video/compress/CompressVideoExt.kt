package app.video.compress

import kotlinx.coroutines.flow.Flow

/** Compresses this video file into out, aiming at targetSize MB: the progress (0..100) with the file it goes to. */
fun String.compressVideo(out: String, targetSize: Float): Flow<Pair<Int, String>> =
    internalCompressVideo(this, out, targetSize)
