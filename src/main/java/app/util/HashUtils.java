package app.util;

import android.text.TextUtils;

import m.a.digest.DigestUtils;

public class HashUtils {


    /**
     * 对字符串做哈希
     *
     * @param text 输入字串
     * @return 哈希字串，若输入为空，则返回空字符串
     */
    public static String hashString(String text) {
        // getBytes uses the platform default charset, so non-ASCII text may hash differently on
        // another charset.
        return TextUtils.isEmpty(text) ? "" : hashBytes(text.getBytes());
    }

    /**
     * hash byte array
     *
     * @param byteArray 输入byte数组
     * @return 哈希字串，出错时返回null
     */
    public static String hashBytes(byte[] byteArray) {
        try {
            return DigestUtils.md5Hex(byteArray);
        } catch (Exception e) {
            // Errors are swallowed: callers get null, unlike the empty string for empty input.
            e.printStackTrace();
        }
        return null;
    }
}
