/*
 * Stores tracking events in an MMKV instance while keeping in memory only the list of ids that
 * belong to this chunk; the JSON values live in MMKV under those ids. The name-only constructor
 * scans every MMKV key and adopts the valid ids whose prefix equals the name, so chunks with
 * different names can share one MMKV. extract hands a slice of ids to a new chunk over the same
 * MMKV without copying values. merge either adopts ids from a chunk on the same mmap or copies the
 * values in. clear removes this chunk's ids from MMKV.
 */
package tracker.storage2;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import app.tracker.core.event.TrackEvent;
import app.storage.SnowflakeIds;
import app.storage.DebugLog;

/**
 * 一段埋点缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MmkvChunk extends StorageChunk {
  /**
   * Shared with the chunks made by extract and createChild, which all write into the same store.
   */
  @NonNull
  public final MMKV mmkv;
  /**
   * key:Id
   */
  @NonNull
  public List<String> keys;

  public MmkvChunk(@NonNull MMKV mmkv, @NonNull String name) {
    super(name, null);
    this.mmkv = mmkv;
    keys = loadKeys();
  }

  /**
   * Skips empty and invalid keys. If allKeys returns null, the chunk starts empty.
   */
  @NonNull
  private LinkedList<String> loadKeys() {
    LinkedList<String> result = new LinkedList<>();
    String[] stringArray = mmkv.allKeys();
    if (stringArray == null) {
      return result;
    }
    for (String s : stringArray) {
      if (TextUtils.isEmpty(s)) {
        continue;
      }
      if (!SnowflakeIds.IdParser.isValid(s)) {
        continue;
      }
      String prefix = SnowflakeIds.IdParser.getPrefix(s);
      if (name.equals(prefix)) {
        result.add(s);
      }
    }
    return result;
  }

  /**
   * Adopts the given list itself as keys, without checking it against mmkv.
   */
  public MmkvChunk(@NonNull MMKV mmkv, @NonNull String name, @NonNull List<String> keys, @Nullable MmkvChunk parent) {
    super(name, parent);
    this.mmkv = mmkv;
    this.keys = keys;
  }

  /**
   * 获取该段缓存中的埋点数量
   *
   * @return 数量
   */
  @Override
  public synchronized int size() {
    return keys.size();
  }

  @Override
  @NonNull
  public synchronized List<String> keys() {
    return new ArrayList<>(keys);
  }

  /**
   * Null ids and null results are skipped, so the list can be shorter than size().
   */
  @Override
  @NonNull
  public synchronized ArrayList<String> values() {
    ArrayList<String> result = new ArrayList<>();
    for (String key : keys) {
      if (key == null) {
        continue;
      }
      String value = mmkv.a(key, (String) null);
      if (value == null) {
        continue;
      }
      result.add(value);
    }
    return result;
  }

  @NonNull
  public String getMmapId() {
    return mmkv.mmapID();
  }

  /**
   * 截取一段儿缓存中的埋点, 并生成一个新的 MmkvChunk 对象
   *
   * @param fromIndex 开始截取的索引
   * @param toIndex   结束截取的索引
   * @return 截取完成之后的 MmkvChunk 对象
   */
  @Override
  @NonNull
  public synchronized MmkvChunk extract(int fromIndex, int toIndex) {
    if (fromIndex < 0 || toIndex >= keys.size() || fromIndex > toIndex) {
      String msg = String.format("StorageChunk: index 范围错误, length=%s, fromIndex=%s, toIndex=%s", keys.size(), fromIndex, toIndex);
      DebugLog.logVerbose(msg);
    }
    // Removes ids from toIndex down to fromIndex so that positions still to visit do not shift,
    // which leaves newKeys reversed. For example, keys [a,b,c,d] with extract(1,2) removes c and
    // then b, leaves [a,d] here, and gives the new chunk [c,b]. Only ids move.
    LinkedList<String> newKeys = new LinkedList<>();
    for (; toIndex >= fromIndex; toIndex--) {
      String key = keys.remove(toIndex);
      if (key != null) {
        newKeys.add(key);
      }
    }
    // The new chunk's parent is the chain's root, as in createChild.
    MmkvChunk mmkvParent = this;
    if (parent instanceof MmkvChunk) {
      mmkvParent = (MmkvChunk) parent;
    }
    return new MmkvChunk(mmkv, name, newKeys, mmkvParent);
  }

  /**
   * Locks this chunk and then the other chunk's getSelf() object. For an MmkvChunk on the same
   * mmap id, its ids are appended without touching stored values, and its list is replaced so that
   * it no longer owns them. Otherwise each value is written into this mmkv and the other chunk is
   * cleared.
   */
  @Override
  public synchronized void merge(@NonNull StorageChunk storage) {
    // A snapshot of the ids held before the merge, so an id already present is not appended a
    // second time.
    HashSet<String> set = new HashSet<>(keys);
    synchronized (storage.getSelf()) {
      if (storage instanceof MmkvChunk) {
        MmkvChunk mmkvStorage = (MmkvChunk) storage;
        if (mmkvStorage.getMmapId().equals(getMmapId())) {
          for (String key : mmkvStorage.keys) {
            if (key == null || set.contains(key)) {
              continue;
            }
            keys.add(key);
          }
          mmkvStorage.keys = new LinkedList<>();
          return;
        }
      }
      for (String key : storage.keys()) {
        if (key == null) {
          continue;
        }
        String content = storage.getJson(key);
        if (content == null) {
          continue;
        }
        // Written even when the id is already held, so the incoming value replaces the stored one.
        mmkv.putString(key, content);
        if (!set.contains(key)) {
          keys.add(key);
        }
      }
      storage.clear();
    }
  }

  @Nullable
  @Override
  public String getJson(@NonNull String key) {
    return mmkv.getString(key, null);
  }

  @Override
  @Nullable
  public TrackEvent getEvent(@NonNull String key) {
    String json = getJson(key);
    return TrackEvent.fromJson(json);
  }

  /**
   * Removes only this chunk's values from mmkv. Ids owned by other chunks in the same store stay.
   */
  @Override
  public synchronized void clear() {
    String[] keysArr = new String[keys.size()];
    keys.toArray(keysArr);
    mmkv.removeValuesForKeys(keysArr);
    keys = new LinkedList<>();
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
  public synchronized boolean addEvent(@NonNull TrackEvent event) {
    String content = event.toJson();
    return addJson(content);
  }

  /**
   * The id is recorded only when the write call returns true, so a failed write leaves keys
   * unchanged and returns false.
   */
  @Override
  public synchronized boolean addJson(@NonNull String json) {
    String key = idGenerator.nextId();
    if (mmkv.b(key, json)) {
      keys.add(key);
      return true;
    }
    return false;
  }

  /**
   * The child writes into the same mmkv, starts with an empty id list and follows the same
   * root-parent rule as extract.
   */
  @Override
  @NonNull
  public MmkvChunk createChild() {
    MmkvChunk parent;
    if (this.parent instanceof MmkvChunk) {
      parent = (MmkvChunk) this.parent;
    } else {
      parent = this;
    }
    return new MmkvChunk(mmkv, name, new LinkedList<>(), parent);
  }
}
