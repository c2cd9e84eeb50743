/*
 * Produces message ids under one class-wide lock, so concurrent callers share a single sequence
 * counter.
 */
package m.app.util;

import androidx.annotation.NonNull;

import app.log.Logger2;

public class MessageIdGenerator {

    public static long lastTimeMillis = 0;
    public static long sequence = 0;

    public static int maxSequence = 999;

    // Id = milliseconds * 1000 + a rolling sequence number
    @NonNull
    public static synchronized long nextId() {
        long currentTimeMillis = System.currentTimeMillis();

        // A clock that moved backward is only logged, and the id is still built.
        if (currentTimeMillis - lastTimeMillis < 0) {
            Logger2.info("NWIMSDK", "发现时钟回拨现象");
        }

        // The sequence cycles from 1 to 999, e.g. 998, 999, then 1 again.
        if (sequence == maxSequence) {
            sequence = 0;
        }

        sequence += 1;
        lastTimeMillis = currentTimeMillis;

        return currentTimeMillis * 1000 + sequence;
    }
}
