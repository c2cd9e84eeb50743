/*
 * Builds the client handshake packet. The constructor fixes all inputs up front: the RSA key
 * version, an 8-letter random key and a payload hashed from the connection parameter value.
 * encode() then lays out the length-prefixed payload and random key, RSA-encrypts that block, and
 * prefixes it with the protocol version and the key id in the clear.
 */
package conn.handshake;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

import app.config5.ClientConfig;
import model.UInt64;
import model.UInt8;
import codec.DelegateLogger;
import codec.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public class HandshakeRequest {

    public static final String TAG = "HandshakeRequest";

    public static final UInt16 VERSION = UInt16.of(1);
    public static final Charset CHARSET = Charset.forName("utf-8");

    public final ClientConfig config;

    /**
     * 接口版本
     */
    public UInt16 version = VERSION;

    /**
     * rsa 公钥id
     */
    public UInt8 publicKey;

    /**
     * 生成的随机 key
     */
    public String randomKey;

    public byte[] randomKeyBytes;
    public UInt16 randomKeyLength;

    public byte[] payloadBytes;
    public UInt16 payloadLength;

    /**
     * Every field is computed here, so encode() uses the same random key and payload each time it
     * is called on this instance.
     */
    public HandshakeRequest(@NonNull UInt64 connParams, @NonNull ClientConfig config) {
        this.config = config;

        this.publicKey = UInt8.valueOf(
                config.getRsaManager().getPublicKey().keyVersion
        );

        this.randomKey = Utils.randomLetters(8);
        this.randomKeyBytes = randomKey.getBytes(CHARSET);
        this.randomKeyLength = UInt16.of(randomKeyBytes.length);

        // The payload is derived only from connParams.value, so equal values always produce equal
        // payload bytes.
        this.payloadBytes = buildPayload(connParams.value).getBytes(CHARSET);
        this.payloadLength = UInt16.of(payloadBytes.length);
    }

    /**
     * 按照协议的内容，剥离出两部分：不加密的部分、加密的部分；前者为版本信息和公钥信息bytes，后者为加密的信息
     *
     * @return 生成的数据包主体
     */
    @NonNull
    public byte[] encode() {
        // 构造消息
        ByteBuffer buffer = ByteBuffer.allocate(
                2 + 2 + payloadBytes.length + randomKeyBytes.length
        );

        // Plaintext layout is payload length, payload, key length, key. The allocation reserves
        // two bytes for each length prefix. For example, a 32-byte payload with an 8-byte key
        // gives 2+32+2+8 = 44 bytes.
        payloadLength.writeTo(buffer);
        buffer.put(payloadBytes);
        randomKeyLength.writeTo(buffer);
        buffer.put(randomKeyBytes);

        // The buffer was sized exactly to its contents, so the backing array holds no unused tail.
        byte[] bytes = buffer.array();

        // rsa 加密剩余部分
        byte[] encrypted = config.getRsaManager().encrypt(bytes);

        // 不加密的部分，包含：
        // 版本信息
        // 公钥id
        // 加密的主体msg
        ByteBuffer result = ByteBuffer.allocate(2 + 1 + encrypted.length);

        // Final layout is 2-byte version, 1-byte key id, then the ciphertext. Only this 3-byte
        // header stays readable without the private key.
        version.writeTo(result);
        publicKey.write(result);
        result.put(encrypted);

        return result.array();
    }

    @NonNull
    public JSONObject buildExtras() {
        JSONObject extras = new JSONObject();
        try {
            // The value is the string "true", not a boolean. If put fails, the error is logged and
            // the extras are returned without the flag.
            extras.put("re-ack", "true");
        } catch (JSONException e) {
            DelegateLogger.error(TAG, "添加re-ack发生异常", e);
        }

        return extras;
    }

    @NonNull
    public String getRandomKey() {
        return randomKey;
    }

    public static String buildPayload(long deviceId) {
        // Locale.ENGLISH keeps the lowercase mapping independent of the device locale.
        return Utils.md5Hex(deviceId + "::" + "SALT_PLACEHOLDER").toLowerCase(Locale.ENGLISH);
    }

}
