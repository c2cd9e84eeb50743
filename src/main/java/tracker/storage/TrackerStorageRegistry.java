/*
 * Maps the three priority levels Core, Important and Normal to separate tracker data storage
 * files, created once in the constructor and held in a read-only map. Lookups by priority go
 * through checkPriority, which throws an Error for a level without an entry. getPendingBatch and
 * getBatches hand out chunks of already stored events for sending. getPendingBatch switches to the
 * accumulation chunk when the dispatcher exists, is stopped, and the normal chunk holds more than
 * MAX_BATCH_SIZE events.
 */
package tracker.storage;

import android.content.Context;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.tracker.TrackerManager;
import app.sdk.tracker.dispatch.EventDispatcher;
import tracker.storage2.StorageChunk;
import tracker.storage2.TrackerDataStorage;
import app.storage.DebugLog;
import tech.fenmeria.tracker.model.TrackerPriority;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackerStorageRegistry {
  /**
   * Each file name is this pattern with the lowercase level, for example tracker_data_core.
   */
  public static final String FILE_NAME_FORMAT = "tracker_data_%s";
  /**
   * This is the normal-chunk count above which getPendingBatch uses the accumulation chunk, and
   * the most events getBatches takes from the end of that chunk.
   */
  public static final int MAX_BATCH_SIZE = 200;


  @NonNull
  public final Map<TrackerPriority, TrackerDataStorage> storages;

  public TrackerStorageRegistry(
      @NonNull Context context,
      @NonNull ExecutorService executor
  ) {
    Map<TrackerPriority, TrackerDataStorage> pendingMap = new HashMap<>();
    pendingMap.put(
        TrackerPriority.Core,
        TrackerDataStorage.create(
            String.format(FILE_NAME_FORMAT, "core"),
            context,
            executor
        )
    );
    pendingMap.put(
        TrackerPriority.Important,
        TrackerDataStorage.create(
            String.format(FILE_NAME_FORMAT, "important"),
            context,
            executor
        )
    );
    pendingMap.put(
        TrackerPriority.Normal,
        TrackerDataStorage.create(
            String.format(FILE_NAME_FORMAT, "normal"),
            context,
            executor
        )
    );

    // Wrapping makes the public field read-only, so the three entries set here are the only ones
    // it ever holds.
    storages = Collections.unmodifiableMap(pendingMap);
  }

  @NonNull
  public Map<TrackerPriority, TrackerDataStorage> getStorages() {
    // Builds a fresh mutable copy, skipping null keys and null values with a verbose log, so
    // callers can change the result without touching storages.
    Map<TrackerPriority, TrackerDataStorage> map = new HashMap<>();

    for (TrackerPriority priority : storages.keySet()) {
      if (priority == null) {
        continue;
      }

      TrackerDataStorage storage = storages.get(priority);
      if (storage == null) {
        DebugLog.logVerbose(
            String.format(
                "TrackerDataPersistenceStrategy: 未找到priority=%s的埋点存储对象",
                priority.getLevelString()
            )
        );
        continue;
      }

      map.put(
          priority,
          storage
      );
    }
    return map;
  }

  /**
   * Throws Error rather than an Exception, so ordinary catch (Exception) blocks do not intercept
   * it.
   */
  private void checkPriority(@NonNull TrackerPriority priority) {
    if (!storages.keySet().contains(priority)) {
      throw new Error(
          String.format(
              "TrackerDataPersistenceStrategy: 未实现 %s 级别埋点对应的存储, priority缺失",
              priority.getLevelString()
          )
      );
    }

    if (storages.get(priority) == null) {
      throw new Error(
          String.format(
              "TrackerDataPersistenceStrategy: 未实现 %s 级别埋点对应的存储, 存储对象缺失",
              priority.getLevelString()
          )
      );
    }
  }

  // 不追加新的埋点，只消费已经存在的埋点
  @NonNull
  public StorageChunk getPendingBatch(@NonNull TrackerPriority priority) {
    checkPriority(priority);

    TrackerDataStorage storage = getStorage(priority);

    if (isOverSizeLimit(storage)) {
      return storage.getAccumulationChunk();
    } else {
      return storage.getNormalChunk();
    }
  }

  // 不追加新的埋点，只消费已经存在的埋点
  @NonNull
  public StorageChunk[] getBatches(@NonNull TrackerPriority priority) {
    checkPriority(priority);

    TrackerDataStorage storage = getStorage(priority);

    StorageChunk normal = storage.getNormalChunk();
    StorageChunk accumulation = storage.getAccumulationChunk();

    StorageChunk head;
    StorageChunk tail;

    // Size is read and extract called while holding each chunk's own lock; either element of the
    // result is null when its chunk is empty.
    synchronized (normal.getSelf()) {
      head = normal.size() <= 0 ? null : normal.extract(0, Math.max(0, normal.size() - 1));
    }

    // 尾部一次只撑出 MAX_BATCH_SIZE 条埋点
    synchronized (accumulation.getSelf()) {
      // For example, 500 accumulated events give extract(300, 499), and 50 give extract(0, 49).
      tail = accumulation.size() <= 0 ? null
          : accumulation.extract(Math.max(0, accumulation.size() - MAX_BATCH_SIZE), accumulation.size() - 1);
    }

    return new StorageChunk[]{head, tail};
  }

  @NonNull
  public TrackerDataStorage getStorage(@NonNull TrackerPriority priority) {
    checkPriority(priority);
    return storages.get(priority);
  }

  // 埋点大小超过限制的数量
  private boolean isOverSizeLimit(@NonNull TrackerDataStorage storage) {
    // A missing dispatcher counts as not over the limit.
    EventDispatcher dispatcher = TrackerManager.getInstance().getEventDispatcher();
    return dispatcher != null
        && !dispatcher.isRunning()
        && storage.getNormalChunk().size() > MAX_BATCH_SIZE;
  }
}
