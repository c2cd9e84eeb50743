/*
 * Gives callers a Normal chunk and an Accumulation chunk for tracking events. It starts with
 * in-memory chunks and moves to MMKV-backed chunks once the store opens. The constructor submits
 * the open to the thread pool, which stays in memory when free space is below MIN_FREE_BYTES and
 * otherwise opens MMKV and calls switchToExternal to merge the buffered events into new MMKV
 * chunks. The chunk getters return the MMKV chunk once it exists and the memory chunk before that,
 * and the MMKV size getters report zero until the open finishes.
 */
package tracker.storage2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.storage.ProcessUtils;
import app.storage.StorageUtils;
import app.storage.DebugLog;

/**
 * 埋点缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackerDataStorage {
  public static final String DIR_NAME = "tracker_data_storage";
  /**
   * 30 * 1024 * 1024 = 31,457,280 bytes.
   */
  public static final long MIN_FREE_BYTES = 30 * 1024 * 1024;

  public final static String NORMAL_TYPE = "Normal";
  public final static String ACCUMULATION_TYPE = "Accumulation";

  /**
   * MMap 文件名称
   */
  @NonNull
  public final String originFileName;
  /**
   * The result is null when space is short or opening fails. getMmkv reads it only once it is
   * done, so callers never wait on the open.
   */
  @Nullable
  public final Future<MMKV> mmkvFuture;

  // 保存在内存中的 Accumulation 埋点
  @NonNull
  public final SortedMemoryChunk memoryAccumulation;
  @Nullable
  public SortedMmkvChunk externalAccumulation;
  // 保存在内存中的 Normal 埋点
  @NonNull
  public final MemoryChunk memoryNormal;
  @Nullable
  public MmkvChunk externalNormal;

  public TrackerDataStorage(@NonNull String originFileName, @NonNull String path, @NonNull Context context, @NonNull ExecutorService threadPool) {
    this.originFileName = originFileName;
    // 内存存储
    memoryAccumulation = new SortedMemoryChunk(ACCUMULATION_TYPE);
    memoryNormal = new MemoryChunk(NORMAL_TYPE);
    DebugLog.logWarning(String.format("TrackerDataStorage: 埋点存储文件%s, 即将进行异步加载, path=%s", originFileName, path));
    // While this runs, the memory chunks take events; switchToExternal later drains them into
    // MMKV.
    this.mmkvFuture = threadPool.submit(() -> {
      long freeSpaceBytes = StorageUtils.getAvailableBytes(path, context);
      if (freeSpaceBytes < MIN_FREE_BYTES) {
        // Integer division rounds down, so for example 31,457,279 free bytes prints as 29MB.
        DebugLog.logWarning(String.format("TrackerDataStorage: 检测到可用存储空间 %sMB <= %sMB, 将使用内存存储埋点数据, originFileName=%s, path=%s", freeSpaceBytes / 1024 / 1024, MIN_FREE_BYTES / 1024 / 1024, originFileName, path));
        return null;
      }
      // MMKV存储
      MMKV mmkv = openMmkv(originFileName, path);
      if (mmkv != null) {
        switchToExternal(mmkv);
      } else {
        DebugLog.logWarning(String.format("TrackerDataStorage: MMKV加载失败, 将使用内存存储埋点数据, originFileName=%s", originFileName));
      }
      return mmkv;
    });
  }

  /**
   * Stores data under filesDir/tracker_data_storage, plus a subdirectory named after the process
   * when one is known, so each process gets its own files.
   */
  @NonNull
  public static TrackerDataStorage create(@NonNull String originFileName, @NonNull Context context, @NonNull ExecutorService threadPool) {
    String processName = ProcessUtils.getProcessName(context);
    String baseFilePath = context.getFilesDir().getAbsolutePath();
    String path;
    if (TextUtils.isEmpty(processName)) {
      path = baseFilePath + File.separator + DIR_NAME;
    } else {
      // 按进程划分存储目录
      path = baseFilePath + File.separator + DIR_NAME + File.separator + processName;
    }
    return new TrackerDataStorage(originFileName, path, context, threadPool);
  }

  /**
   * Returns null until the background task has finished. The short timeout applies only to an
   * already finished future, and failures are logged and turned into null.
   */
  @Nullable
  private MMKV getMmkv() {
    if ((mmkvFuture != null) && mmkvFuture.isDone()) {
      try {
        return mmkvFuture.get(20, TimeUnit.MILLISECONDS);
      } catch (ExecutionException | InterruptedException executionException) {
        DebugLog.logWarning("TrackerDataStorage: getMMKV failed, e=" + executionException);
      } catch (TimeoutException timeoutException) {
        DebugLog.logWarning("TrackerDataStorage: getMMKV timeout, mmkv未完成加载, e=" + timeoutException);
      }
    }
    return null;
  }


  public synchronized long getTotalBytes() {
    return getMmkvTotalSize() + getMemorySize();
  }

  /**
   * An empty string means MMKV is not ready or not in use, and a null id from a loaded store
   * becomes the text memory store.
   */
  @NonNull
  public String getMmapId() {
    MMKV mmkv = getMmkv();
    if (mmkv == null) {
      return "";
    }
    String mmapId = mmkv.mmapID();
    return mmapId == null ? "memory store" : mmapId;
  }

  /**
   * Adds up event counts, not bytes: the ids held by the MMKV chunks plus the entries in the
   * memory chunks.
   */
  public synchronized long getTotalBytesExternal() {
    return getExternalSize() + getMemorySize();
  }

  /**
   * 获取 MMKV 的实际数据大小
   *
   * @return 返回 MMKV 的实际大小
   */
  public synchronized long getMmkvActualSize() {
    MMKV mmkv = getMmkv();
    if (mmkv == null) {
      return 0L;
    }
    return mmkv.a();
  }

  /**
   * 获取 MMKV 的总数据大小
   *
   * @return 返回 MMKV 的总大小
   */
  public synchronized long getMmkvTotalSize() {
    MMKV mmkv = getMmkv();
    if (mmkv == null) {
      return 0L;
    }
    return mmkv.c();
  }

  /**
   * Counts ids, with zero for any chunk not yet created.
   */
  public synchronized long getExternalSize() {
    long result = 0;
    if (externalNormal != null) {
      result += externalNormal.size();
    }
    if (externalAccumulation != null) {
      result += externalAccumulation.size();
    }
    return result;
  }

  public synchronized long getMemorySize() {
    return (long) memoryAccumulation.size() + memoryNormal.size();
  }

  /**
   * Fetch this each time instead of keeping it, because after switchToExternal the memory chunk is
   * emptied and new events belong in externalNormal.
   */
  @NonNull
  public synchronized StorageChunk getNormalChunk() {
    if (externalNormal != null) {
      return externalNormal;
    }
    return memoryNormal;
  }

  public synchronized long getMmkvFileSize() {
    MMKV mmkv = getMmkv();
    if (mmkv == null) {
      return 0L;
    }
    return mmkv.i();
  }

  /**
   * Does nothing until MMKV has loaded.
   */
  public void trim() {
    MMKV mmkv = getMmkv();
    if (mmkv != null) {
      mmkv.trim();
    }
  }

  /**
   * Opens the file in multi-process mode under path. Any Throwable, including one from the size
   * logging, yields null, so the pool task falls back to memory.
   */
  @Nullable
  private MMKV openMmkv(@NonNull String originFileName, @NonNull String path) {
    MMKV mmkv = null;
    try {
      DebugLog.logWarning(String.format("TrackerDataStorage: 埋点存储文件%s, 加载中, path=%s", originFileName, path));
      mmkv = MMKV.b(originFileName, MMKV.MULTI_PROCESS_MODE, null, path);
      DebugLog.logWarning(String.format("TrackerDataStorage: 埋点存储文件%s, 加载完成, actualSize=%s, fileSize=%s, mmkvID=%s", originFileName, mmkv.a(), mmkv.i(), mmkv.mmapID()));
    } catch (Throwable e) {
      DebugLog.logWarning(String.format("TrackerDataStorage: 埋点存储文件%s, 加载失败, path=%s, throwable=%s", originFileName, path, e));
      return null;
    }
    return mmkv;
  }

  /**
   * The check outside the lock skips locking once both MMKV chunks exist, and the check inside the
   * lock stops two callers from building them twice. Each MMKV chunk is created and then merges
   * its memory counterpart, which copies the buffered events into MMKV and clears the memory
   * chunk.
   */
  private void switchToExternal(@NonNull MMKV mmkv) {
    if (externalAccumulation != null && externalNormal != null) {
      return;
    }
    synchronized (this) {
      if (externalAccumulation != null && externalNormal != null) {
        return;
      }
      DebugLog.logWarning(String.format("TrackerDataStorage: 埋点存储文件%s, mmapID=%s 正在配置外存存储区", originFileName, mmkv.mmapID()));
      // 迁移内存中的数据到Mmkv中
      externalAccumulation = new SortedMmkvChunk(mmkv, ACCUMULATION_TYPE);
      // The new chunk has already loaded the ids stored in this MMKV under its name, so those and
      // the buffered events end up together in one sorted list.
      externalAccumulation.merge(memoryAccumulation);

      externalNormal = new MmkvChunk(mmkv, NORMAL_TYPE);
      externalNormal.merge(memoryNormal);
      DebugLog.logWarning(String.format("TrackerDataStorage: 埋点存储文件%s, mmapID=%s 已切换到外存存储区", originFileName, mmkv.mmapID()));
    }
  }

  /**
   * Returns the sorted MMKV chunk once switchToExternal has run, and the sorted memory chunk
   * before that.
   */
  @NonNull
  public synchronized StorageChunk getAccumulationChunk() {
    if (externalAccumulation != null) {
      return externalAccumulation;
    }
    return memoryAccumulation;
  }
}
