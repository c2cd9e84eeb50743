/*
 * Holds a single process-wide media3 SimpleCache in the app's cache directory, capped at a fixed
 * size by a least-recently-used evictor, and lets callers drop one URL's cached data.
 */
package app.player.media

import android.annotation.SuppressLint
import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import d.app.core.base.utils.AppContext.getApplication
import android.text.TextUtils

@SuppressLint("UnsafeOptInUsageError")
internal object MediaCache {

  // 缓存大小限制（例如：100MB）
  const val CACHE_SIZE_BYTES = 100 * 1024 * 1024L
  /**
   * Built on first access of the object; media3 allows only one SimpleCache per directory, so this
   * object must stay the only owner of media_cache.
   */
  private val cache = SimpleCache(
    getApplication().cacheDir.resolve("media_cache"),
    LeastRecentlyUsedCacheEvictor(CACHE_SIZE_BYTES),
    StandaloneDatabaseProvider(getApplication())
  )

  fun getCache(): SimpleCache {
    return cache
  }

  fun removeFromCache(url: String?) {
    if (TextUtils.isEmpty(url)) return
    try {
      val dataSpec = DataSpec(Uri.parse(url))
      // Uses the default key factory, which derives the key from the URI, so entries stored under
      // a custom key are not matched.
      val cacheKey = CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec)
      cache.removeResource(cacheKey)
    } catch (_: Exception) {
    }
  }

}
