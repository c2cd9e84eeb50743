package app.conn.tcp.handler.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import frame.decode.LengthFieldFrameDecoder;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

/** How the long link's socket stream is cut into frames. */
@RunWith(RobolectricTestRunner.class)
public class FrameDecoderTest {

    /** mark, version, type, cmd, seq, uid, session, rescode, body length, body[, head length, head]. */
    private static byte[] frame(int mark, String body, String head) {
        byte[] b = body.getBytes();
        byte[] h = head == null ? new byte[0] : head.getBytes();
        ByteBuffer out = ByteBuffer.allocate(22 + b.length + (head == null ? 0 : 4 + h.length));
        out.put((byte) mark).putShort((short) 5).put((byte) 0).putShort((short) 0x4005).putShort((short) 1)
                .putInt(1001).putInt(0).putShort((short) 0).putInt(b.length).put(b);
        if (head != null) {
            out.putInt(h.length).put(h);
        }
        return out.array();
    }

    @Test
    public void cutsWholeFramesOutOfAPooledBufferAndWaitsForTheRest() {
        byte[] plain = frame(0x09, "{\"a\":1}", null);
        byte[] flagged = frame(0x89, "{\"b\":2}", "{\"msg-id\":7}");
        // A heap buffer that starts inside its backing array, as a pooled socket buffer does, with bytes already read
        // before the frames.
        ByteBuf buffer = Unpooled.buffer(512).slice(40, 400).clear();
        buffer.writeBytes(new byte[]{1, 2, 3});
        buffer.readerIndex(3);
        buffer.writeBytes(plain).writeBytes(flagged).writeBytes(flagged, 0, 10);
        FrameDecoder decoder = new FrameDecoder(new LengthFieldFrameDecoder());

        assertArrayEquals(plain, ByteBufUtil.getBytes(decoder.decodeFrame(buffer)));
        assertArrayEquals(flagged, ByteBufUtil.getBytes(decoder.decodeFrame(buffer)));
        assertNull(decoder.decodeFrame(buffer));
        assertEquals(10, buffer.readableBytes());

        buffer.writeBytes(flagged, 10, flagged.length - 10);
        assertArrayEquals(flagged, ByteBufUtil.getBytes(decoder.decodeFrame(buffer)));
    }
}
