/*
 * Wipes locally stored data: it clears the image-loading cache, then deletes the audio subfolder
 * and the xiangyue folder under the storage root, and the internal and external cache directories.
 */
package com.garnevio.xiangyue.checkUpdate

import app.common.util.ImageLoadUtils
import app.storage.StoragePaths
import app.device.AppDirs
import java.io.File

internal suspend fun clearAppFiles(activity: GSSettingVMActivity) {
    ImageLoadUtils.clearCache(activity)
    var path = StoragePaths.getRootPath() + "/audio/" + AppDirs.audioDirName  //清除音乐文件
    AppDirs.delete(File(path), false)
    path = StoragePaths.getRootPath() + "/xiangyue/"
    AppDirs.delete(File(path), false)
    AppDirs.delete(activity.getCacheDir(), false)
    AppDirs.delete(activity.getExternalCacheDir(), false)
}
