/*
 * Builds the handshake message. The constructor takes the encryptor version from the RSA public
 * key, generates a random eight-character nonce and encodes the timeout as the body. writeTo
 * writes the message type and encryptor unencrypted, then RSA-encrypts the length-prefixed body
 * followed by the length-prefixed nonce. buildMessage runs writeTo into a temporary buffer and
 * copies the bytes into a HANDSHAKE message from the factory, and getNonce returns the nonce that
 * was encrypted.
 */
package tcp.handshake;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.nio.charset.Charset;
import java.util.Locale;

import app.tcpping.uint.UInt8;
import app.tcpping.config.TcpPingConfig;
import app.tcpping.message.MessageFactory;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.packet.spec.MessageType;
import app.sdk.tcpping.conn.util.ByteUtils;
import app.log.Logger2;

import org.json.JSONObject;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

public class HandshakeRequest {
    // | message type | encryptor | encrypted( bodyLength | body | nonceLength | nonce ) |
    public static final String TAG = "TcpPingHandshakeRequest";

    /**
     * VERSION is declared below, but static fields are set at class load, so this reads 1 rather
     * than null.
     */
    public UInt16 messageType = VERSION;
    public static final UInt16 VERSION = UInt16.of(1);
    public static final Charset CHARSET = Charset.forName("utf-8");
    public final MessageFactory factory;
    public final TcpPingConfig context;

    public UInt8 encryptor;

    public byte[] nonceBytes;
    public final String nonce;
    public UInt16 nonceLength;

    // body
    public byte[] body;
    public UInt16 bodyLength;

    public HandshakeRequest(long timeout, TcpPingConfig config, MessageFactory factory) {
        this.factory = factory;
        context = config;
        // The encryptor byte carries the key version of the public key that writeTo later encrypts
        // with.
        encryptor = UInt8.of(config.getRsaManager().getPublicKey().keyVersion);

        nonce = ByteUtils.randomString(8);
        nonceBytes = nonce.getBytes(CHARSET);
        nonceLength = UInt16.of(nonceBytes.length);
        // The body is the timeout rendered by encodeTime, and bodyLength is its UTF-8 byte count.
        body = encodeTime(timeout).getBytes(CHARSET);
        bodyLength = UInt16.of(body.length);
    }

    @NonNull
    public TcpPingMessage buildMessage() {
        TcpPingMessage message = factory.newMessage(MessageType.HANDSHAKE, null);
        addFlag(message);
        // The bytes are copied out so message.body does not depend on this buffer, which is
        // released in finally even if writeTo throws.
        ByteBuf buf = Unpooled.buffer();
        try {
            writeTo(buf);
            byte[] encode = new byte[buf.readableBytes()];
            buf.readBytes(encode);
            message.body = encode;
            message.bodyLength = UInt16.of(encode.length);
        } finally {
            buf.clear();
            ReferenceCountUtil.release(buf);
        }
        return message;
    }

    @NonNull
    public String getNonce() {
        return nonce;
    }

    private void addFlag(TcpPingMessage message) {
        try {
            String json = message.extraJson;
            // A null or empty extraJson starts a fresh object; invalid JSON throws, is caught and
            // logged, and leaves extraJson unchanged.
            JSONObject jObj = (TextUtils.isEmpty(json))?(new JSONObject()):(new JSONObject(json));
            jObj.put("", "true");
            message.extraJson = jObj.toString();
        } catch (Exception e) {
            Logger2.error(TAG, "", e);
        }
    }

    public static String encodeTime(long timeoutMillis) {
        // The decimal timeout string is passed through ByteUtils.encode and lowercased with a
        // fixed locale, so the result does not change with the device locale.
        return ByteUtils.encode(String.valueOf(timeoutMillis) + "").toLowerCase(Locale.ENGLISH);
    }

    public void writeTo(ByteBuf out) {
        //  1. message type
        messageType.write(out);
        //  2. encryptor
        encryptor.write(out);
        //  3. body and nonce length
        ByteBuf content = Unpooled.buffer(2 + body.length + 2 + nonceBytes.length);
        try{
            bodyLength.write(content);
            content.writeBytes(body);
            nonceLength.write(content);
            content.writeBytes(nonceBytes);
            //  4. encode content
            byte[] bytes = new byte[content.readableBytes()];
            content.readBytes(bytes);
            // Only these length-prefixed fields go through encrypt; the message type and encryptor
            // written above stay unencrypted.
            out.writeBytes(context.getRsaManager().encrypt(bytes));
        } finally {
            content.clear();
            ReferenceCountUtil.release(content);
        }
    }

}
