/*
 * Reassembles frames from byte chunks that may split or join frames. Each chunk is joined to the
 * leftover bytes in pending, and the decoder reports how many leading bytes form one frame. Whole
 * frames go to the channel's onDataReceived, and the tail is kept for the next call. Every method
 * that touches pending holds the instance lock.
 */
package m.a.g.c.g.buffer;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import frame.decode.FrameDecoder;
import app.quic.QuicChannel;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PacketBuffer {
    @NonNull
    public final FrameDecoder framer;

    public PacketBuffer(@NonNull FrameDecoder framer) {
        this.framer = framer;
    }

    // 上一次没有解析完的数据片段
    @GuardedBy("this")
    public volatile byte[] pending = null;

    /**
     * 与上一次没有解析完的数据片段合并
     */
    @Nullable
    private synchronized byte[] mergeWithPending(@Nullable byte[] src) {
        // TODO pending 过于频繁的拷贝
        if (pending == null) {
            // With nothing pending, the input is returned as is, even when it is null.
            return src;
        }

        if (src == null) {
            return pending;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            outputStream.write(pending);
            outputStream.write(src);
        } catch (IOException e) {
            throw new RuntimeException("impossible: " + e);
        }
        return outputStream.toByteArray();
    }

    private synchronized void setPending(@NonNull byte[] data) {
        this.pending = data;
    }

    public synchronized void deliverFrames(@NonNull final QuicChannel<?> callback, @Nullable byte[] data) {
        byte[] merged = mergeWithPending(data);
        if (merged == null || merged.length <= 0) {
            return;
        }

        final int length = framer.decode(merged);
        // A result of zero, a negative result or one past the end means the first frame is
        // incomplete. Only data is appended, because pending already holds the earlier bytes and
        // appending merged would store them twice.
        if (length <= 0 || length > merged.length) {
            // 长度不足, 不够解码当前数据包
            if (data != null) {
                appendPending(data);
            }
        } else {
            if (length == merged.length) {
                // 完整之情况
                clearPending();
                callback.onDataReceived(merged);
            } else {
                // Example: merged holds 10 bytes and decode returns 6, so bytes 0 to 5 are
                // delivered and bytes 6 to 9 become pending.
                byte[] frame = Arrays.copyOf(merged, length);
                byte[] remainingData = Arrays.copyOfRange(merged, length, merged.length);
                setPending(remainingData);
                callback.onDataReceived(frame);
                // Passing null decodes what is left in pending without adding bytes. Each further
                // frame in the same chunk adds one level of recursion, and an incomplete tail
                // stays pending because data is null.
                deliverFrames(callback, null);
            }
        }
    }

    private synchronized void clearPending() {
        this.pending = null;
    }

    private synchronized void appendPending(@NonNull byte[] data) {
        if (pending == null) {
            pending = data;
        } else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                outputStream.write(pending);
                outputStream.write(data);
            } catch (IOException e) {
                throw new RuntimeException("impossible: " + e);
            }

            pending = outputStream.toByteArray();
        }
    }



}
