/*
 * Extends the in-memory chunk with sortedKeys, a list of ids ordered by the timestamp in each id
 * and kept alongside the entries map. addJson appends new ids at the end, merge appends and then
 * re-sorts the whole list, and extract slices by position in that list, so slices come out in time
 * order. clear resets both the map and the list.
 */
package tracker.storage2;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.tracker.core.event.TrackEvent;
import app.storage.SnowflakeIds;
import app.storage.DebugLog;

/**
 * 支持排序的内存缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SortedMemoryChunk extends MemoryChunk {

  /**
   * 按照key中的时间戳从小到大排序
   */
  @NonNull
  public List<String> sortedKeys;

  /**
   * For a fresh chunk the parent constructor leaves entries empty, so this starts with an empty
   * list.
   */
  public SortedMemoryChunk(@NonNull String name) {
    super(name);
    sortedKeys = new LinkedList<>(entries.keySet());
    sortKeys(sortedKeys);                   // 排序
  }

  /**
   * The list is used as given, without sorting, and becomes this chunk's own list.
   */
  public SortedMemoryChunk(@NonNull Map<String, String> map, @NonNull String name, @Nullable MemoryChunk parent, @NonNull List<String> sortedKeys) {
    super(map, name, parent);
    this.sortedKeys = sortedKeys;
  }

  /**
   * Positions refer to sortedKeys, so this takes a slice by timestamp rather than by map order.
   * The new chunk's key list comes out oldest first.
   */
  @Override
  @NonNull
  public synchronized MemoryChunk extract(int fromIndex, int toIndex) {
    if (fromIndex < 0 || toIndex >= entries.size() && toIndex >= sortedKeys.size() || fromIndex > toIndex) {
      throw new IllegalArgumentException(String.format("index 范围错误, length=%s, fromIndex=%s, toIndex=%s", entries.size(), fromIndex, toIndex));
    }
    Map<String, String> newEntries = new HashMap<>();
    List<String> newSortedKeys = new LinkedList<>();
    // Walks from toIndex down to fromIndex so that removals do not shift positions still to visit,
    // and inserting each id at the head of newSortedKeys undoes the reversal. For example,
    // sortedKeys [a,b,c,d] with extract(1,2) removes c and then b, gives [b,c] to the new chunk
    // and leaves [a,d] here.
    for (; toIndex >= fromIndex; toIndex--) {
      String key = sortedKeys.remove(toIndex);
      String content = entries.remove(key);
      newSortedKeys.add(0, key);
      newEntries.put(key, content);
    }
    MemoryChunk parent = this;
    if (this.parent instanceof MemoryChunk) {
      parent = (MemoryChunk) this.parent;
    }
    return new SortedMemoryChunk(newEntries, name, parent, newSortedKeys);
  }

  /**
   * Adds each non-null id with non-null content to both the map and the list, clears the other
   * chunk, and then re-sorts the whole list by timestamp.
   */
  @Override
  public synchronized void merge(@NonNull StorageChunk storage) {
    for (String key : storage.keys()) {
      if (key == null) {
        continue;
      }
      String content = storage.getJson(key);
      if (content == null) {
        continue;
      }
      entries.put(key, content);
      sortedKeys.add(key);
    }
    storage.clear();
    sortKeys(sortedKeys);
  }

  @Override
  public synchronized void addEvents(@NonNull TrackEvent[] events) {
    for (TrackEvent event : events) {
      if (event == null) {
        continue;
      }

      String content = event.toJson();
      if (!addJson(content)) {
        DebugLog.logInfo("因存储失败导致一个埋点可能出现丢失: content=" + content);
      }
    }
  }

  @Override
  public boolean addEvent(@NonNull TrackEvent event) {
    String content = event.toJson();
    return addJson(content);
  }

  /**
   * No re-sort happens here, so the list stays in time order only while each new id's timestamp is
   * not older than the last.
   */
  @Override
  public synchronized boolean addJson(@NonNull String json) {
    String key = idGenerator.nextId();
    entries.put(key, json);
    sortedKeys.add(key);
    return true;
  }

  @Override
  public synchronized void clear() {
    super.clear();
    sortedKeys = new ArrayList<>();
  }

  /**
   * Collections.sort is stable, so ids with equal timestamps keep their relative order.
   */
  private synchronized void sortKeys(@NonNull List<String> sortedKeys) {
    Collections.sort(sortedKeys, (o1, o2) -> Long.compare(SnowflakeIds.IdParser.getTimestamp(o1), SnowflakeIds.IdParser.getTimestamp(o2)));
  }
}
