/*
 * Computes MD5 digests of files by streaming them in 4096-byte chunks through updateDigest,
 * returning either hex text or raw bytes. md5Hex returns an empty string on any failure, while
 * md5Bytes logs and returns null. bytesToHex passes that null through, so md5Bytes followed by
 * bytesToHex gives null where md5Hex would give "". The stream is handed to Utils.closeQuietly in
 * finally, even when it is still null because opening the file failed.
 */
package app.upload.util;

import android.util.Log;

import app.codec.HexUtils;
import codec.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5Utils {
    public static final int BUFFER_SIZE = 4096;

    public FileMd5Utils() {
    }

    public static String md5Hex(File file) {
        BufferedInputStream bInputStream = null;

        String hex;
        try {
            byte[] buffer = new byte[4096];
            bInputStream = new BufferedInputStream(new FileInputStream(file), 4096);
            MessageDigest digest = MessageDigest.getInstance("md5");
            updateDigest(buffer, digest, bInputStream);
            hex = HexUtils.toHexString(digest.digest());
            return hex;
        } catch (Exception ignored) {
        } finally {
            Utils.closeQuietly(bInputStream);
        }

        return "";
    }

    public static byte[] md5Bytes(File file) {
        BufferedInputStream bInputStream = null;
        try {
            final byte[] buffer = new byte[BUFFER_SIZE];
            bInputStream = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
            final MessageDigest md = MessageDigest.getInstance("md5");
            updateDigest(buffer, md, bInputStream);
            byte[] resultByteArray = md.digest();
            return resultByteArray;
        } catch (Exception ex) {
            Log.e("IKLog", "获取大文件的md5出错");
        } finally {
            Utils.closeQuietly(bInputStream);
        }
        return null;
    }

    public static String bytesToHex(byte[] md5Bytes) {
        if (md5Bytes == null) {
            return null;
        }
        return HexUtils.toHexString(md5Bytes);

    }


    /**
     * Reads until read returns -1 and feeds each chunk's actual byte count to the digest. The
     * stream is not closed here. The buffer must hold at least 4096 bytes, because that length is
     * passed to read whatever the buffer's size.
     */
    public static MessageDigest updateDigest(byte[] buffer, MessageDigest digest, InputStream stream) throws IOException {
        int availableRead = stream.read(buffer, 0, 4096);

        while (availableRead > -1) {
            digest.update(buffer, 0, availableRead);
            availableRead = stream.read(buffer, 0, 4096);
        }

        return digest;
    }


}
