/*
 * Parses IPv4 and IPv6 text into raw address bytes, returning null for any invalid input; the
 * isValid methods only test those results for null. parseIpv4 accepts one to four dot-separated
 * decimal parts, with the last part filling all remaining bytes. parseIpv6 reads colon-separated
 * hex groups, a single :: shorthand, a %zone suffix and a dotted IPv4 tail, the last parsed
 * through parseIpv4. An IPv4-mapped result is cut to its 4 IPv4 bytes, so parseIpv6 returns either
 * 4 or 16 bytes.
 */
package radar.util;

import androidx.annotation.NonNull;

/**
 * 用于解析IP地址
 */
public class IpAddressParser {

    public static boolean isValidIpv4(@NonNull String ip) {
        return parseIpv4(ip) != null;
    }

    public static boolean isValidIpv6(@NonNull String ip) {
        return parseIpv6(ip) != null;
    }

    /**
     * 将IP字符串解析为一个4字节的字节数组(如果指定IP字符串无效，则返回空值)
     */
    public static byte[] parseIpv4(@NonNull String ip) {
        byte[] buf = new byte[4];

        // 验证IP字符串长度, 不能为空且不能超过15
        int l = ip.length();
        // Fifteen is the length of four three-digit parts with three dots.
        if (l == 0 || l > 15) return null;

        //以小数点进行分割IP字符串,结果是4份或少于4份(不可能多于4份)的十进制数字的字符串
        long out = 0;
        boolean pd = true;
        int count = 0;
        for (int i = 0; i < l; i++) {
            char c = ip.charAt(i);
            if (c == '.') {
                // 小数点前必须有数字, 数值在[0, 255]之间, 且最多3个小数点
                if (pd || out < 0 || out > 255L || count == 3) {
                    //非法IP
                    return null;
                }
                // Each completed part becomes one byte in order; the count check above stops a
                // fifth part from overrunning buf.
                buf[count++] = (byte) (out & 0xFF);
                out = 0;
                pd = true;
            } else {
                //将十进制字符转为整数(为负值时候IP是非法的)
                int d = Character.digit(c, 10);
                if (d < 0) {
                    //非法字符
                    return null;
                }
                pd = false;
                out = out * 10L + (long) d;
            }
        }

        // The last part must fit the bytes left: with count 0 it may be any 32-bit value, with
        // count 3 at most 255.
        if (pd || out < 0 || out >= (1L << (4 - count) * 8)) {
            //非法IP
            return null;
        }

        // 这里根据计数判定剩余的字节数，将最后一段的数值按位移运算拆分后赋值到buf数组
        switch (count) {
            // Cases fall through, so the last part fills bytes count to 3; for "10.1", count is 1
            // and out is 1, giving 10, 0, 0, 1.
            case 0:
                buf[0] = (byte) ((out >> 24) & 0xFF);
            case 1:
                buf[1] = (byte) ((out >> 16) & 0xFF);
            case 2:
                buf[2] = (byte) ((out >> 8) & 0xFF);
            case 3:
                buf[3] = (byte) ((out >> 0) & 0xFF);
        }
        return buf;
    }

    // 返回16字节的字节数组; 若为IPv4映射的IPv6地址, 则返回其中的4字节IPv4地址
    public static byte[] parseIpv6(@NonNull String ip) {
        // 因为IPv6有缩写法(如 ::), 所以字符长度至少为2
        int il = ip.length();
        if (il < 2) return null;

        char[] ipCs = ip.toCharArray();
        byte[] buf = new byte[16];
        int ipLen = buf.length;

        // 这里是处理fe80::aa50:aaa5%eth1格式，找到%并且截断ip字符
        int percentIndex = ip.indexOf("%");
        int end = ipCs.length;
        // Also rejects an empty zone; with no % the index is -1 and the whole string is parsed.
        if (percentIndex == end - 1) {
            //非法的，%号在字符串末尾处
            return null;
        }
        // 若找到%号角标，只解析到%号之前
        if (percentIndex != -1) {
            end = percentIndex;
        }

        // 当前分段在字符串中的起始位置
        int sStrStart = 0;
        // 当前分段的十六进制数值
        int register = 0;
        boolean hasRegisterInt = false;

        // 缩写(::)所在的字节位置
        int shorthand = -1;

        // 当前已缓存的字节位数
        int count = 0;

        // 处理以 :: 开头的格式
        if (ipCs[0] == ':') {
            // Starting at the second colon lets the loop meet a colon with no pending digits and
            // record the shorthand at byte 0.
            if (ipCs[1] == ':') {
                sStrStart = 1;
            } else {
                // 以单个冒号开头是非法的
                return null;
            }
        }

        for (int i = sStrStart; i < end; ) {
            char c = ipCs[i];
            i++;
            //将十六进制字符转为整数(为-1时不是十六进制数字)
            int d = Character.digit(c, 16);
            if (d != -1) {
                // Leading zeros pass, so 00001 is accepted, while 10000 reaches 0x10000 and is
                // rejected.
                register = (register << 4) | d;
                // 每个分段最大为65535
                if (register > 65535) return null;
                hasRegisterInt = true;
            } else {
                if (c == ':') {
                    if (!hasRegisterInt) {
                        // 这里是发现缩写用的::了, 缩写只允许出现一次
                        if (shorthand != -1) return null;
                        sStrStart = i;
                        // Records the byte offset where the omitted zero groups are inserted
                        // later.
                        shorthand = count;
                    } else {
                        // 冒号不能是最后一个字符
                        if (i == end) return null;
                        // 超过缓存的能力，返回null
                        if (count + 1 >= ipLen) return null;

                        // Each group is stored big-endian as two bytes.
                        buf[count++] = (byte) ((register >> 8) & 0xFF);
                        buf[count++] = (byte) ((register >> 0) & 0xFF);
                        //然后重置后再开始处理下一段
                        sStrStart = i;
                        hasRegisterInt = false;
                        register = 0;
                    }
                } else if (c == '.' && (count + 4 <= ipLen)) {
                    // 遇到小数点，则视为最后一段是IPv4格式的
                    String subString = ip.substring(sStrStart, end);
                    int pos = 0;
                    int dotCount = 0;
                    // 计算小数点的数量
                    for (; (pos = subString.indexOf('.', pos)) != -1; pos++) {
                        dotCount++;
                    }
                    // IPv4部分必须有3个小数点
                    if (dotCount != 3) {
                        return null;
                    }

                    // Requiring three dots keeps parseIpv4's short forms out, so the tail always
                    // adds four bytes; the break ends the scan since nothing may follow it.
                    byte[] tbuf = parseIpv4(subString);
                    if (tbuf == null) {
                        return null;
                    }

                    for (byte b : tbuf) {
                        buf[count++] = b;
                    }
                    hasRegisterInt = false;
                    break;
                } else {
                    // 其他字符直接判定为非法
                    return null;
                }
            }
        }
        // Flushes the final group when the text ends in hex digits.
        if (hasRegisterInt) {
            // 超过缓存的能力，返回null
            if (count + 1 >= ipLen) return null;
            buf[count++] = (byte) ((register >> 8) & 0xFF);
            buf[count++] = (byte) ((register >> 0) & 0xFF);
        }
        if (shorthand != -1) {
            // 缩写之后已记录的字节数
            int shorthandLen = count - shorthand;

            // 已经填满16字节时不能再有缩写
            if (count == ipLen) {
                // A shorthand with all 16 bytes present would stand for zero groups, which is
                // refused.
                return null;
            }

            // 将缩写之后的字节从后往前移动到数组末尾, 原位置补0
            for (int i = 1; i <= shorthandLen; i++) {
                // Moving from the back avoids overwriting bytes not yet moved; for ::1 the bytes 0
                // and 1 at offset 0 end up at 14 and 15, zeros before them.
                buf[ipLen - i] = buf[shorthand + shorthandLen - i];
                buf[shorthand + shorthandLen - i] = 0;
            }
            count = ipLen;
        }

        // 总长度不等于16字节都是非法的
        if (count != ipLen) return null;
        byte[] extractMappedIpv4 = extractMappedIpv4(buf);
        if (extractMappedIpv4 != null) {
            return extractMappedIpv4;
        }
        return buf;
    }

    /**
     * 如果这是IPv4映射的IPv6地址(如::ffff:192.0.2.128)，则用提取的IPv4地址返回一个新的字节数组。
     * 否则，返回null
     * 实际上就是截取ipv6 ::ffff:后的ipv4部分并返回
     */
    public static byte[] extractMappedIpv4(@NonNull byte[] ip) {
        if (isMappedIpv4(ip)) {
            byte[] ipv4 = new byte[4];
            // Bytes 12 to 15 hold the embedded IPv4 address.
            System.arraycopy(ip, 12, ipv4, 0, ipv4.length);
            return ipv4;
        } else {
            return null;
        }
    }


    /**
     * @return true if this is an IPv4 mapped IPv6 address (like ::ffff:192.0.2.128)
     */
    public static boolean isMappedIpv4(@NonNull byte[] ip) {
        if (ip.length < 16) {
            return false;
        }
        for (int i = 0; i < 10; i++) {
            if (ip[i] != 0) {
                return false;
            }
        }
        return ip[10] == (byte) 0xff && ip[11] == (byte) 0xff;
    }
}
