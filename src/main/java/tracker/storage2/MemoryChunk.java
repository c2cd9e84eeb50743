/*
 * Keeps tracking events in memory as JSON strings in a HashMap, keyed by ids from the chunk's id
 * generator. Events enter through addEvent, addEvents and addJson, and each one gets a fresh id.
 * extract moves a positional slice into a new chunk, merge moves every entry out of another chunk,
 * and createChild makes an empty chunk with the same name. Children and extracted chunks take the
 * chain's root as parent, so the parent link never goes deeper than one level.
 */
package tracker.storage2;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.tracker.core.event.TrackEvent;
import app.storage.SnowflakeIds;
import app.storage.DebugLog;

/**
 * 一段埋点缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MemoryChunk extends StorageChunk {
  /**
   * key:Id value:埋点
   */
  @NonNull
  public Map<String, String> entries;

  public MemoryChunk(@NonNull String name) {
    super(name, null);
    entries = new HashMap<>();
  }

  /**
   * Only entries whose key is a valid id with a prefix equal to name and whose value is non-null
   * are kept. An empty input map is kept as the same instance.
   */
  public MemoryChunk(@NonNull Map<String, String> map, @NonNull String name, @Nullable MemoryChunk parent) {
    super(name, parent);
    this.entries = filterKeys(name, map);
  }

  /**
   * 获取该段缓存中的埋点数量
   *
   * @return 数量
   */
  @Override
  public synchronized int size() {
    return entries.size();
  }

  @Override
  @NonNull
  public synchronized List<String> keys() {
    return new ArrayList<>(entries.keySet());
  }

  @Override
  @NonNull
  public synchronized ArrayList<String> values() {
    return new ArrayList<>(entries.values());
  }

  /**
   * Builds a new map instead of editing the input. For example, for name Normal, a key whose
   * prefix differs from Normal is dropped.
   */
  @NonNull
  private Map<String, String> filterKeys(@NonNull String name, @NonNull Map<String, String> map) {
    if (map.isEmpty()) {
      return map;
    }
    Map<String, String> result = new HashMap<>();
    for (String key : map.keySet()) {
      // 排除掉key无效的数据以及不属于该Storage的数据
      if (TextUtils.isEmpty(key)
              || !SnowflakeIds.IdParser.isValid(key)
              || !name.equals(SnowflakeIds.IdParser.getPrefix(key))) {
        continue;
      }
      String value = map.get(key);
      if (value == null) {
        continue;
      }
      result.put(key, value);
    }
    return result;
  }

  @Override
  @Nullable
  public String getJson(@NonNull String key) {
    return entries.get(key);
  }

  @Override
  @Nullable
  public TrackEvent getEvent(@NonNull String key) {
    String json = getJson(key);
    return TrackEvent.fromJson(json);
  }

  /**
   * Positions follow the HashMap's iteration order, so the slice is not ordered by time. Keys from
   * fromIndex to toIndex inclusive are removed from this chunk, and those with empty content are
   * dropped rather than moved. For example, with five entries, extract(1, 3) skips the first key,
   * moves the next three and leaves two here.
   */
  @Override
  @NonNull
  public synchronized MemoryChunk extract(int fromIndex, int toIndex) {
    // Both ends are inclusive, so toIndex must be below size. A violation throws.
    if (fromIndex < 0 || toIndex >= entries.size() || fromIndex > toIndex) {
      throw new IllegalArgumentException(String.format("index 范围错误, length=%s, fromIndex=%s, toIndex=%s", entries.size(), fromIndex, toIndex));
    }
    Map<String, String> extractMap = new HashMap<>();
    Iterator<String> iterator = entries.keySet().iterator();
    int index = 0;
    while (iterator.hasNext() && index <= toIndex) {
      String key = iterator.next();
      if (key == null) {
        iterator.remove();
        continue;
      }
      if (index < fromIndex) {
        index++;
        continue;
      }
      String content = entries.get(key);
      if (!TextUtils.isEmpty(content)) {
        extractMap.put(key, content);
      }
      iterator.remove();
      index++;
    }

    // Attach the slice to the chain's root: this chunk's own parent if it has one, otherwise this
    // chunk.
    MemoryChunk parent = this;
    if (this.parent instanceof MemoryChunk) {
      parent = (MemoryChunk) this.parent;
    }

    return new MemoryChunk(extractMap, name, parent);
  }

  /**
   * Copies each non-null key with non-null content, overwriting any equal key here, then clears
   * the other chunk so the data moves rather than duplicates.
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
    }
    storage.clear();
  }

  @Override
  public synchronized void clear() {
    entries = new HashMap<>();
  }

  /**
   * Null events are skipped, and a failed add is only logged, so the loop carries on with the
   * rest.
   */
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
   * Every call takes a new id, so adding the same JSON twice makes two entries. This always
   * reports success.
   */
  @Override
  public synchronized boolean addJson(@NonNull String json) {
    String key = idGenerator.nextId();
    entries.put(key, json);
    return true;
  }

  /**
   * Gives the new empty chunk the same root-parent rule as extract.
   */
  @Override
  @NonNull
  public MemoryChunk createChild() {
    MemoryChunk parent;
    if (this.parent instanceof MemoryChunk) {
      parent = (MemoryChunk) this.parent;
    } else {
      parent = this;
    }
    return new MemoryChunk(new HashMap<>(), name, parent);
  }
}
