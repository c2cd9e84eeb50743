package tracker.storage2;

import androidx.annotation.RestrictTo;

import b.b.L;
import b.b.N;

import java.util.ArrayList;
import java.util.List;

import app.tracker.core.event.TrackEvent;
import app.storage.SnowflakeIds;

/**
 * 一段埋点缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class StorageChunk {
  @L
  public final String name;
  @N
  public final StorageChunk parent;
  @L
  public final SnowflakeIds.SnowflakeGenerator idGenerator;

  /**
   * The id generator is looked up by name. Loaders keep only keys whose parsed prefix equals this
   * name, so the name ties stored entries to their chunk.
   */
  public StorageChunk(@L String name, @N StorageChunk parent) {
    this.name = name;
    this.parent = parent;
    this.idGenerator = SnowflakeIds.SnowflakeGenerator.getInstance(name);

  }

  @L
  public String getName() {
    return name;
  }

  @N
  public StorageChunk getParent() {
    return parent;
  }

  @L
  public abstract StorageChunk extract(int fromIndex, int toIndex);

  public abstract void clear();

  public abstract void merge(@L StorageChunk storage);

  public abstract void addEvents(@L TrackEvent[] events);

  public abstract boolean addJson(@L String json);

  public abstract boolean addEvent(@L TrackEvent event);

  public abstract int size();

  @N
  public abstract String getJson(@L String key);

  @L
  public abstract List<String> keys();

  @N
  public abstract TrackEvent getEvent(@L String key);

  @L
  public abstract ArrayList<String> values();

  /**
   * Other chunks lock on this object while merging from it, so the lock target can be something
   * other than the chunk itself.
   */
  @L
  public Object getSelf() {
    return this;
  }

  @L
  public abstract StorageChunk createChild();

}
