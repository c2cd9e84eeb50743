package network.proxy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The id of one HTTP call in the quality reports: a digest of its path, user, request id and send time.
 */
public class ExidGenerator {

    public static String generate(String path, String uid, String xid, String time) throws Exception {
        String joined = path + "|" + uid + "|" + xid + "|" + time;
        byte[] sum = MessageDigest.getInstance("MD5").digest(joined.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sum) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
