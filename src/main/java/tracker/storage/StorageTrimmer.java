/*
 * Keeps a tracker data storage file near a byte limit taken from the tracker config. trimIfNeeded
 * only compacts redundant content once the file passes half the limit. Above the limit,
 * trimStorage escalates in order: compact, cut the accumulation chunk in half twice, clear that
 * chunk, then clear the normal chunk. It re-measures the actual size after each step to decide
 * whether to go on.
 */
package tracker.storage;

import androidx.annotation.NonNull;

import app.tracker.TrackerConfig;
import app.tracker.TrackerManager;
import tracker.storage2.StorageChunk;
import tracker.storage2.TrackerDataStorage;
import app.storage.DebugLog;

public class StorageTrimmer {

  /**
   * Marks an absent limit; getMaxSize maps it, like any non-positive value, to the default.
   */
  public static final long NO_LIMIT = -1L;

  /**
   * Returns true whenever any trimming ran. With the 4 MiB default, 1.5 MiB returns false, 3 MiB
   * only compacts, and 5 MiB runs the staged trim.
   */
  public boolean trimIfNeeded(@NonNull TrackerDataStorage storage) {
    final long maxBytes = getMaxSize();
    long storageSize = storage.getMmkvActualSize();
    // 小于等于最大限制时不裁剪埋点，超过一半则只清理冗余内容
    if (storageSize <= maxBytes) {
      if (storageSize > maxBytes / 2) {
        storage.trim();
        return true;
      }

      return false;
    }

    trimStorage(storage);
    return true;
  }

  private void trimStorage(@NonNull TrackerDataStorage storage) {
    // 少于最大限制，不清理
    final long maxBytes = getMaxSize();
    // The size is read again rather than reusing the caller's value, and a file exactly at the
    // limit is left alone.
    if (storage.getMmkvActualSize() < maxBytes)
      return;

    // 有冗余碎片则清理掉碎片
    storage.trim();
    if (storage.getMmkvActualSize() < maxBytes) {
      DebugLog.logWarning(
          String.format(
              "TrackerDataStorageTrimStrategy: file=%s 已清理MMKV文件的冗余内容",
              storage.getMmapId()
          )
      );
      return;
    }

    final StorageChunk accumulationChunk = storage.getAccumulationChunk();

    // 没有冗余碎片则尝试裁剪掉一半的埋点
    trimHalf(accumulationChunk);
    // Each deletion is followed by trim before the next getMmkvActualSize comparison.
    storage.trim();
    DebugLog.logWarning(
        String.format(
            "TrackerDataStorageTrimStrategy: file=%s 本次清理了一半的堆积区埋点",
            storage.getMmapId()
        )
    );

    // 还大于最大限制的话，从剩下的一半里再裁剪一半的大小
    if (storage.getMmkvActualSize() > maxBytes) {
      trimHalf(accumulationChunk);
      storage.trim();
      DebugLog.logWarning(
          String.format(
              "TrackerDataStorageTrimStrategy: file=%s 再次清理堆积区埋点余下的一半",
              storage.getMmapId()
          )
      );

      // 还大于最大限制，直接全部裁掉堆积区埋点
      if (storage.getMmkvActualSize() > maxBytes) {
        accumulationChunk.clear();
        storage.trim();
        DebugLog.logWarning(
            String.format(
                "TrackerDataStorageTrimStrategy: file=%s 堆积区埋点已全部清理",
                storage.getMmapId()
            )
        );

        // 还大于最大限制，令非堆积区的普通埋点全部清理掉不发送
        if (storage.getMmkvActualSize() > maxBytes) {
          storage.getNormalChunk().clear();
          storage.trim();
          DebugLog.logWarning(
              String.format(
                  "TrackerDataStorageTrimStrategy: file=%s 非堆积区的埋点已全部清理",
                  storage.getMmapId()
              )
          );
        }
      }
    }
  }

  /**
   * Extracts indices 0 to size/2 while holding the chunk's lock, then clears the extracted chunk
   * after releasing it. An empty chunk is skipped; for example, size 9 gives extract(0, 4).
   */
  private void trimHalf(@NonNull StorageChunk chunk) {
    final StorageChunk extra;
    synchronized (chunk.getSelf()) {
      int size = chunk.size();
      if (size == 0)
        return;

      extra = chunk
          .extract(0, size / 2);
    }
    extra.clear();
  }

  /**
   * Falls back to 4 MiB (4194304 bytes) when there is no config or the configured value is zero or
   * negative.
   */
  private long getMaxSize() {
    final TrackerConfig config = TrackerManager.getInstance().getConfig();
    long maxBytes = config == null ? NO_LIMIT : config.getMaxCacheBytes();
    // 默认是 4M 占用
    return maxBytes <= 0 ? 4 * 1024 * 1024 : maxBytes;
  }
}
