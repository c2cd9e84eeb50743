/*
 * Keeps string keys in an MMKV store named from the namespace and the process name; each value
 * records the key's write time and ttl. Every public method first calls open, which creates the
 * store lazily once per instance and then queues purgeExpired on the executor. purgeExpired passes
 * keys already past their time to remove and schedules removeIfExpired for the rest.
 * removeIfExpired reads the stored time again, so a key written again in the meantime is
 * rescheduled rather than removed. contains also checks the stored time.
 */
package m.a.g.c.c.h.expiry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.storage.MmkvInitializer;
import app.storage.ProcessUtils;

/**
 * 待清理存储。
 *
 * <p>
 * 可以指定存储的key的过期时间，时间到了之后自动将Key清除。
 *
 */
public class MmkvExpiringStore implements ExpiringStore<String> {
    public static final String STORE_NAME = "lb-comm-aged-store";

    /**
     * Assigned inside the lock in open and volatile, so the unlocked null check at the start of
     * open sees a reference published by another thread.
     */
    public volatile MMKV mmkv;

    /**
     * 缓存当前进程的名称，用于区分每个进程的存储空间。
     */
    public static String cachedProcessName;

    @NonNull
    public final Context context;
    @NonNull
    public final ScheduledExecutorService executor;
    public final String namespace;

    /**
     * 用于每个子业务独立使用这个缓存。
     *
     * @param namespace 存储空间名称的一部分，用于区分不同的子业务。
     */
    public MmkvExpiringStore(@NonNull Context context,
                             @NonNull ScheduledExecutorService executor,
                             @NonNull String namespace) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
        this.executor = executor;
        this.namespace = namespace;
    }

    @Override
    public void remove(@NonNull String item) {
        open();
        if (mmkv != null && mmkv.contains(item)) {
            mmkv.o(item);
        }
    }

    @Override
    public void clear() {
        open();
        if (mmkv != null) {
            mmkv.clearAll();
        }
    }

    @SuppressLint("RestrictedApi")
    public void open() {
        if (mmkv != null) {
            return;
        }
        boolean openRequired = false;
        String processName;
        // Double-checked: the first test skips the lock once the store is open. The second test,
        // inside the lock, stops two threads that both saw null from opening the store twice and
        // queuing two purges.
        synchronized (MmkvExpiringStore.this) {
            if (mmkv != null) {
                return;
            }

            if (cachedProcessName == null) {
                processName = ProcessUtils.getProcessName(context);
                cachedProcessName = processName;
            } else {
                processName = cachedProcessName;
            }

            MmkvInitializer.initialize(context);
            // Example name: namespace "push" in process "app:remote" gives
            // "lb-comm-aged-store-push-app:remote".
            mmkv = MMKV.c(STORE_NAME + "-" + namespace + "-" + processName, 1);
            openRequired = true;
        }

        if (openRequired) {
            // 首次打开后在后台清理已过期的key，并为未过期的key安排删除
            executor.submit(() -> purgeExpired(mmkv));
        }
    }

    @VisibleForTesting
    private void purgeExpired(@NonNull MMKV mmkv) {
        String[] allKeys = mmkv.allKeys();
        if (allKeys == null || allKeys.length <= 0) {
            return;
        }
        long basicTimestamp = System.currentTimeMillis();
        for (String key : allKeys) {
            if (key == null) {
                continue;
            }

            String formatValue = mmkv.h(key);
            // A value that is empty or fails to parse is passed to o and is never scheduled.
            if (TextUtils.isEmpty(formatValue)) {
                mmkv.o(key);
                continue;
            }
            AgedEntry agedEntry = AgedEntry.fromStorageValue(key, formatValue);
            if (agedEntry == null) {
                mmkv.o(key);
                continue;
            }
            long timestampMillis = AgedEntry.timestampOf(agedEntry);
            long ttlSeconds = AgedEntry.ttlOf(agedEntry);
            long expireTimeMillis = timestampMillis + ttlSeconds * 1000;
            // A write time later than now waits the full ttl again. For example, with a key
            // written at 10000 ms with ttl 5 s and now at 12300 ms, the next branch schedules
            // (15000-12300+999)/1000 = 3 s; at 15000 ms or later the key goes to remove.
            if (basicTimestamp < timestampMillis) {
                scheduleRemoval(key, ttlSeconds);
            } else if (basicTimestamp < expireTimeMillis) {
                // 剩余时间为毫秒，向上取整换算为秒
                scheduleRemoval(key, (expireTimeMillis - basicTimestamp + 999) / 1000);
            } else {
                remove(key);
            }
        }
    }

    /**
     * Delays are whole seconds, and a delay of zero runs the check as soon as the executor allows.
     */
    private void scheduleRemoval(@NonNull final String key, long delaySeconds) {
        executor.schedule(() -> removeIfExpired(key), delaySeconds, TimeUnit.SECONDS);
    }

    private void removeIfExpired(@NonNull String key) {
        open();
        if (mmkv == null) {
            return;
        }
        // A key written again since this removal was scheduled is kept until its own ttl elapses.
        long remaining = remainingMillis(mmkv, key);
        // Rounding up keeps the next check from landing before the key's time; for example, 1500
        // ms left gives a 2 s delay.
        if (remaining > 0) {
            scheduleRemoval(key, (remaining + 999) / 1000);
        } else {
            remove(key);
        }
    }

    /**
     * Returns 0 for an empty or unparsable value, so such keys count as expired in both contains
     * and removeIfExpired.
     */
    private long remainingMillis(@NonNull MMKV mmkv, @NonNull String key) {
        String formatValue = mmkv.h(key);
        AgedEntry agedEntry = TextUtils.isEmpty(formatValue) ? null : AgedEntry.fromStorageValue(key, formatValue);
        if (agedEntry == null) {
            return 0;
        }
        return AgedEntry.timestampOf(agedEntry) + AgedEntry.ttlOf(agedEntry) * 1000 - System.currentTimeMillis();
    }

    /**
     * 写入key，并在过期后自动删除。
     */
    @Override
    public void put(@NonNull String item, long ttl, @NonNull TimeUnit unit) {
        open();
        if (mmkv != null) {
            // formatOf stamps the write time as a side effect, and the stored ttl is converted to
            // seconds; for example, put("a", 2, MINUTES) at 5000 ms stores "5000:120".
            AgedEntry agedEntry = new AgedEntry(item, ttl, unit);
            mmkv.b(AgedEntry.keyOf(agedEntry), AgedEntry.formatOf(agedEntry));
            // ttlOf returns the ttl in the caller's unit, so toSeconds converts it here; a ttl
            // under one second truncates to a zero delay.
            scheduleRemoval(AgedEntry.keyOf(agedEntry), unit.toSeconds(AgedEntry.ttlOf(agedEntry)));
        }
    }

    @Override
    public boolean contains(@NonNull String item) {
        open();
        if (mmkv != null) {
            // An expired key does not count, even before its removal has run.
            return mmkv.contains(item) && remainingMillis(mmkv, item) > 0;
        }
        return false;
    }

    /**
     * 存储的值格式为"写入时间戳(毫秒):过期秒数"。
     */
    private static class AgedEntry {
        public final String key;
        public final long ttl;
        public final TimeUnit unit;

        public long timestampMillis;

        public AgedEntry(@NonNull String key, long ttl, @NonNull TimeUnit unit) {
            this.key = key;
            this.ttl = ttl;
            this.unit = unit;
        }

        @Nullable
        public static AgedEntry parse(@NonNull String key, @NonNull String formatValue) {
            // Only exactly two colon-separated numbers are accepted: "5000:120" parses, while
            // "5000" or "5000:x" give null.
            String[] formatColumn = formatValue.split(":");
            if (formatColumn.length != 2) {
                return null;
            }
            long timestampMillis;
            long ttlSeconds;
            try {
                timestampMillis = Long.parseLong(formatColumn[0]);
                ttlSeconds = Long.parseLong(formatColumn[1]);
            } catch (NumberFormatException e) {
                return null;
            }
            AgedEntry agedEntry = new AgedEntry(key, ttlSeconds, TimeUnit.SECONDS);
            agedEntry.timestampMillis = timestampMillis;
            return agedEntry;
        }

        @NonNull
        private String formatValue() {
            this.timestampMillis = System.currentTimeMillis();
            long ttlSeconds = this.unit.toSeconds(this.ttl);
            return this.timestampMillis + ":" + ttlSeconds;
        }

        public static long ttlOf(AgedEntry entry) {
            return entry.ttl;
        }

        public static String keyOf(AgedEntry entry) {
            return entry.key;
        }

        public static long timestampOf(AgedEntry entry) {
            return entry.timestampMillis;
        }

        public static String formatOf(AgedEntry entry) {
            return entry.formatValue();
        }

        public static AgedEntry fromStorageValue(String key, String formatValue) {
            return AgedEntry.parse(key, formatValue);
        }
    }
}
