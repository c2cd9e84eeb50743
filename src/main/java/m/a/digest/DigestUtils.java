/*
 * Hashes strings, byte arrays and input streams with MD5, SHA-1, SHA-256, SHA-384 or SHA-512. Each
 * helper returns either the raw digest bytes or their hex form from HexUtils. Every helper gets a
 * fresh MessageDigest from getDigest, so no two calls share digest state. String input is encoded
 * with CodecCharsets.DEFAULT_CHARSET before hashing. Stream input is fed through updateFromStream
 * and finished by digestStream. Each hex variant delegates to the matching bytes variant, and each
 * deprecated Legacy method delegates to its SHA-1 counterpart.
 */
package m.a.digest;

import app.codec.CodecCharsets;
import app.codec.HexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
	
	/**
	 * Chunk size for stream reads. A longer stream is consumed over several reads of at most this
	 * many bytes each.
	 */
	public static final int BUFFER_SIZE = 1024;
	
	/**
	 * Reads the stream to its end into the digest. digest() then returns the hash and resets the
	 * digest. The stream is not closed here, so the caller still owns it.
	 */
	public static byte[] digestStream(MessageDigest digest, InputStream in) throws IOException {
		updateFromStream(digest, in);
		return digest.digest();
	}
	
	public static MessageDigest sha1Digest() {
		return DigestUtils.getDigest(DigestAlgorithms.SHA1_ALGORITHM);
	}
	
	public static MessageDigest sha256Digest() {
        return DigestUtils.getDigest(DigestAlgorithms.SHA256_ALGORITHM);
    }

    public static MessageDigest sha384Digest() {
        return DigestUtils.getDigest(DigestAlgorithms.SHA384_ALGORITHM);
    }

    public static MessageDigest sha512Digest() {
        return DigestUtils.getDigest(DigestAlgorithms.SHA512_ALGORITHM);
    }
    
    public static String sha1Hex(String data) {
        return HexUtils.toHexString(sha1Bytes(data));
    }

    /**
     * Text is hashed as its bytes in CodecCharsets.DEFAULT_CHARSET. A null string throws
     * NullPointerException.
     */
    public static byte[] sha256Bytes(String data) {
        return sha256Bytes(data.getBytes(CodecCharsets.DEFAULT_CHARSET));
    }

    public static String sha256Hex(String data) {
        return HexUtils.toHexString(sha256Bytes(data));
    }

    public static byte[] sha384Bytes(String data) {
        return sha384Bytes(data.getBytes(CodecCharsets.DEFAULT_CHARSET));
    }

    public static String sha384Hex(String data) {
        return HexUtils.toHexString(sha384Bytes(data));
    }

    public static byte[] sha512Bytes(String data) {
        return sha512Bytes(data.getBytes(CodecCharsets.DEFAULT_CHARSET));
    }

    public static String sha512Hex(String data) {
        return HexUtils.toHexString(sha512Bytes(data));
    }
    
    @Deprecated
    public static String sha1HexLegacy(String data) {
        return sha1Hex(data);
    }
    
    /**
     * Each call returns a new MessageDigest instance. An unknown algorithm name surfaces as an
     * unchecked IllegalArgumentException wrapping NoSuchAlgorithmException, so callers need no
     * checked-exception handling.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
    
    public static byte[] md5(String data) {
        return md5(data.getBytes(CodecCharsets.DEFAULT_CHARSET));
    }
    
    public static String md5Hex(String data) {
        return HexUtils.toHexString(md5(data));
    }
    
    @Deprecated
    public static byte[] sha1BytesLegacy(String data) {
        return sha1Bytes(data);
    }
    
    public static byte[] sha1Bytes(String data) {
        return sha1Bytes(data.getBytes(CodecCharsets.DEFAULT_CHARSET));
    }
    
    public static byte[] sha256Bytes(byte[] data) {
        return sha256Digest().digest(data);
    }

    public static String sha256Hex(byte[] data) {
        return HexUtils.toHexString(sha256Bytes(data));
    }

    public static byte[] sha384Bytes(byte[] data) {
        return sha384Digest().digest(data);
    }

    public static String sha384Hex(byte[] data) {
        return HexUtils.toHexString(sha384Bytes(data));
    }

    public static byte[] sha512Bytes(byte[] data) {
        return sha512Digest().digest(data);
    }

    public static String sha512Hex(byte[] data) {
        return HexUtils.toHexString(sha512Bytes(data));
    }
    
    @Deprecated
    public static String sha1HexLegacy(byte[] data) {
        return sha1Hex(data);
    }
    
    public static String md5Hex(byte[] data) {
        return HexUtils.toHexString(md5(data));
    }
    
    @Deprecated
    public static byte[] sha1BytesLegacy(byte[] data) {
        return sha1Bytes(data);
    }
    
    public static byte[] sha1Bytes(byte[] data) {
        return sha1Digest().digest(data);
    }
    
    public static String sha1Hex(byte[] data) {
        return HexUtils.toHexString(sha1Bytes(data));
    }

    public static byte[] sha256Bytes(InputStream data) throws IOException {
        return digestStream(sha256Digest(), data);
    }

    public static String sha256Hex(InputStream data) throws IOException {
        return HexUtils.toHexString(sha256Bytes(data));
    }

    public static byte[] sha384Bytes(InputStream data) throws IOException {
        return digestStream(sha384Digest(), data);
    }

    public static String sha384Hex(InputStream data) throws IOException {
        return HexUtils.toHexString(sha384Bytes(data));
    }

    public static byte[] sha512Bytes(InputStream data) throws IOException {
        return digestStream(sha512Digest(), data);
    }

    public static String sha512Hex(InputStream data) throws IOException {
        return HexUtils.toHexString(sha512Bytes(data));
    }
    
    @Deprecated
    public static String sha1HexLegacy(InputStream data) throws IOException {
        return sha1Hex(data);
    }
    
    public static MessageDigest md5Digest() {
        return DigestUtils.getDigest(DigestAlgorithms.MD5_ALGORITHM);
    }

    public static String md5Hex(InputStream data) throws IOException {
        return HexUtils.toHexString(md5(data));
    }
    
    @Deprecated
    public static byte[] sha1BytesLegacy(InputStream data) throws IOException {
        return sha1Bytes(data);
    }
    
    public static byte[] sha1Bytes(InputStream data) throws IOException {
        return digestStream(sha1Digest(), data);
    }

    public static String sha1Hex(InputStream data) throws IOException {
        return HexUtils.toHexString(sha1Bytes(data));
    }
    
    public static byte[] md5(byte[] data) {
        return md5Digest().digest(data);
    }


    /**
     * Loops until read returns -1 at end of stream. Each pass updates the digest with exactly the
     * count just read. For a 2500-byte stream, two full reads of 1024 bytes are followed by a
     * final read of 452, and only those 452 bytes are added from the last buffer. Returns the same
     * digest so the caller can chain calls or finish it.
     */
    public static MessageDigest updateFromStream(MessageDigest digest, InputStream data) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read = data.read(buffer, 0, BUFFER_SIZE);
        while (read > -1) {
            digest.update(buffer, 0, read);
            read = data.read(buffer, 0, BUFFER_SIZE);
        }
        return digest;
    }
    
    public static byte[] md5(InputStream data) throws IOException {
        return digestStream(md5Digest(), data);
    }
    
    /**
     * Adds data to an existing digest without finishing it, so several updates can precede a final
     * digest().
     */
    public static MessageDigest updateDigest(MessageDigest digest, byte[] data) {
        digest.update(data);
        return digest;
    }

    public static MessageDigest updateDigest(MessageDigest digest, String data) {
        // Encodes text with the same DEFAULT_CHARSET as the String hash helpers. Updating a fresh
        // digest with a string and then calling digest() therefore matches the one-shot String
        // method for that algorithm.
        digest.update(data.getBytes(CodecCharsets.DEFAULT_CHARSET));
        return digest;
    }

    
}
