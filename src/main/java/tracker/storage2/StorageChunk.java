/*
 * Defines the contract for a named buffer of tracking events, held either in memory or in MMKV. It
 * covers adding events as JSON, reading them by id, moving slices out with extract, absorbing
 * another chunk with merge and making an empty chunk with createChild. Each chunk gets the
 * generator that SnowflakeGenerator.getInstance returns for its name, and its add methods use it
 * to make ids.
 */
package tracker.storage2;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.tracker.core.event.TrackEvent;
import app.storage.SnowflakeIds;

/**
 * 一段埋点缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class StorageChunk {
  @NonNull
  public final String name;
  @Nullable
  public final StorageChunk parent;
  @NonNull
  public final SnowflakeIds.SnowflakeGenerator idGenerator;

  public StorageChunk(@NonNull String name, @Nullable StorageChunk parent) {
    this.name = name;
    this.parent = parent;
    this.idGenerator = SnowflakeIds.SnowflakeGenerator.getInstance(name);

  }

  @NonNull
  public String getName() {
    return name;
  }

  @Nullable
  public StorageChunk getParent() {
    return parent;
  }

  @NonNull
  public abstract StorageChunk extract(int fromIndex, int toIndex);

  public abstract void clear();

  public abstract void merge(@NonNull StorageChunk storage);

  public abstract void addEvents(@NonNull TrackEvent[] events);

  public abstract boolean addJson(@NonNull String json);

  public abstract boolean addEvent(@NonNull TrackEvent event);

  public abstract int size();

  @Nullable
  public abstract String getJson(@NonNull String key);

  @NonNull
  public abstract List<String> keys();

  @Nullable
  public abstract TrackEvent getEvent(@NonNull String key);

  @NonNull
  public abstract ArrayList<String> values();

  /**
   * The lock object that MmkvChunk.merge takes on the chunk it merges from. Here it is the chunk
   * itself, which its synchronized methods also lock.
   */
  @NonNull
  public Object getSelf() {
    return this;
  }

  @NonNull
  public abstract StorageChunk createChild();

}
