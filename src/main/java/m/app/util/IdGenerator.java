/*
 * Builds string ids from the current epoch milliseconds followed by eight random digits.
 */
package m.app.util;

public class IdGenerator {
    public static final long RANDOM_BOUND = 100000000;
    public static byte[] LOCK = new byte[0];

    /**
     * 生成一个长度为 21 位的id
     *
     * @return 21位且字符串形式的 id
     */
    public static String generateId() {
        long productValue;
        synchronized (LOCK) {
            // Example: Math.random() returns 0.25, which gives 125000000.0 and casts to 125000000.
            // Dropping the leading 1 yields "25000000", and the value stays in
            // 100000000..199999999, so the result is always eight digits.
            double randomNumber = (Math.random() + 1) * RANDOM_BOUND;//范围是1亿-2亿
            productValue = (long) randomNumber; // 转为整数
        }

        String random8 = String.valueOf(productValue).substring(1);
        return System.currentTimeMillis() + random8;// 13 位 + 8位 = 21 位
    }
}
