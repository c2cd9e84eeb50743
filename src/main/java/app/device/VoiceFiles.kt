package app.device

/** The file name a downloaded voice of [url] is kept under ([AccountUtils.getFileName]). */
fun fileName(url: String): String = AccountUtils.getFileName(url)

/** True when the voice of [url] has been downloaded ([AccountUtils.isCached]). */
fun isDownloaded(url: String): Boolean = AccountUtils.isCached(url)

/** Where the downloaded voice of [url] is kept ([AccountUtils.getLocalPath]). */
fun localPath(url: String): String = AccountUtils.getLocalPath(url)
