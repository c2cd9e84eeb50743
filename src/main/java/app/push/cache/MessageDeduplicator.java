/*
 * Suppresses repeats of the same message string seen within a time window, using its hashCode as
 * the key and the elapsed-realtime clock for timing. isDuplicate records a first sighting and
 * answers true for any repeat inside timeoutMillis. Only a repeat triggers purgeExpired, which
 * runs at most once per cleanIntervalMillis and drops entries older than the window.
 */
package app.push.cache;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MessageDeduplicator
{
    /**
     * The window is static, so it is shared by all instances; it defaults to 30 s.
     */
    public static long timeoutMillis = 30000L;
    public static long cleanIntervalMillis = 600000L;
    public final Map<Long, Long> lastSeenMap = new ConcurrentHashMap();
    public long lastCleanMillis;

    public static void setTimeoutSeconds(long timeout)
    {
        // Zero or negative input is ignored and the previous window is kept.
        if (timeout > 0L) {
            timeoutMillis = timeout * 1000L;
        }
    }

    public MessageDeduplicator()
    {
        this.lastCleanMillis = SystemClock.elapsedRealtime();
    }

    public boolean isDuplicate(@NonNull String msg)
    {
        long timestamp = SystemClock.elapsedRealtime();
        // Different strings with equal hash codes are treated as the same message.
        long id = (long)msg.hashCode();
        Long lastSeen = (Long)this.lastSeenMap.get(id);
        long lastSeenTime = lastSeen == null ? 0L : lastSeen;
        // A repeat inside the window does not refresh the stored time, so the window runs from the
        // last accepted sighting. A repeat 31 s later under the 30 s default counts as new and
        // restarts the timer.
        if (lastSeen == null || timestamp - lastSeenTime > timeoutMillis) {
            this.lastSeenMap.put(id, timestamp);
            return false;
        } else {
            this.purgeExpired();
            return true;
        }
    }

    private synchronized void purgeExpired()
    {
        long now = SystemClock.elapsedRealtime();
        // Cleanup runs at most once per interval, which defaults to 10 minutes.
        if (now - this.lastCleanMillis < cleanIntervalMillis) {
            return;
        }
        this.lastCleanMillis = now;
        Set<Long> keys = this.lastSeenMap.keySet();
        Set<Long> expired = new HashSet();
        for (Long id : keys) {
            Long lastSeen = (Long)this.lastSeenMap.get(id);
            long lastSeenTime = lastSeen == null ? 0L : lastSeen;
            if (now - lastSeenTime > timeoutMillis) {
                expired.add(id);
            }
        }

        for (Long id : expired) {
            if (id != null) {
                this.lastSeenMap.remove(id);
            }
        }
    }
}
