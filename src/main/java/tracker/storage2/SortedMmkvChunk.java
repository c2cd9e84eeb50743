/*
 * Keeps an MMKV chunk's id list ordered by the timestamp in each id, sorting once after the ids
 * are loaded and again after every merge.
 */
package tracker.storage2;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

import java.util.Collections;

import app.storage.SnowflakeIds;

/**
 * 支持排序的MMKV缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SortedMmkvChunk extends MmkvChunk {

  public SortedMmkvChunk(@NonNull MMKV mmkv, @NonNull String name) {
    super(mmkv, name);
    sortKeys();
  }

  /**
   * The sort is stable, so ids with the same timestamp keep their order.
   */
  private synchronized void sortKeys() {
    Collections.sort(keys, (o1, o2) -> Long.compare(SnowflakeIds.IdParser.getTimestamp(o1), SnowflakeIds.IdParser.getTimestamp(o2)));
  }

  @Override
  public synchronized void merge(@NonNull StorageChunk storage) {
    super.merge(storage);
    sortKeys();
  }
}
