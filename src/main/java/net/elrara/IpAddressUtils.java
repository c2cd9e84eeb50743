package net.elrara;

import androidx.annotation.NonNull;

/**
 * Parses literal addresses only; no name lookup happens, so a hostname fails both checks.
 */
public class IpAddressUtils {
    /**
     * 判断输入的 ip || hostname 是不是一个合法的 IPv4 地址
     *
     * @param input input
     * @return 判断结果
     */
    public static boolean isIpv4(@NonNull String input) {
        // True exactly when parseIpv4 yields bytes; the input must not be null.
        byte[] data = parseIpv4(input);
        if (data != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断输入的 ip || hostname 是不是一个合法的 IPv6 地址
     *
     * @param input input
     * @return 判断结果
     */
    public static boolean isIpv6(@NonNull String input) {
        // IPv4-mapped and dotted-tail forms also count, although parseIpv6 returns four bytes for
        // mapped ones.
        byte[] data = parseIpv6(input);
        if (data != null) {
            return true;
        } else {
            return false;
        }
    }

    /** Compute the binary representation of an address like "127.0.0.1" */
    public static byte[] parseIpv4(@NonNull String address) {
        byte[] bytes = new byte[4];
        // width counts the bytes still unfilled after the current part: 3 at the start, one less
        // per dot.
        long width = bytes.length - 1;
        long octet = 0;
        int i;
        int max = address.length();
        // Empty input or longer than "255.255.255.255" --> not valid
        if (max == 0 || max > 15)
            return null;
        // Starting true rejects a leading dot; a trailing dot fails the final check.
        boolean lastVisited = true;
        for (i = 0; i < max; i++)
        {
            char c = address.charAt(i);
            // A fourth dot (width already 0) or a part above 255 also rejects the address.
            if (c == '.')
            {
                // Flag that a dot terminated an empty string --> not valid
                if(lastVisited || octet < 0 || octet > 255 || width == 0)
                    return null;

                // Store the completed octet
                bytes[bytes.length - 1 - (int)width] = (byte)(octet & 0xFF);
                // Move to the next value.
                width--;
                // Reset the octet.
                octet = 0;
                // Flag we have visited a dot.
                lastVisited = true;
                continue;
            }

            // Compute the next value multiplying the previous by 10.
            int digit = Character.digit(c, 10);

            if (digit < 0)
            {
                // Invalid character received
                return null;
            }
            // Digits are always decimal, so "010" is 10. Fifteen characters cannot overflow the
            // long.
            octet = (10 * octet) + digit;

            lastVisited = false;
        }

        // Stop dot flagged at end or value too large for the remaining bytes
        if(lastVisited || octet < 0 || octet > (1L << ((width + 1) * 8)) -1 )
            return null;

        // Spread the final value over the remaining bytes
        switch((int)width)
        {
            case 3:
                bytes[0] = (byte)((octet >> 24) & 0xFF);
            case 2:
                bytes[1] = (byte)((octet >> 16) & 0xFF);
            case 1:
                bytes[2] = (byte)((octet >> 8)  & 0xFF);
            case 0:
                bytes[3] = (byte)((octet >> 0)  & 0xFF);
        }

        return bytes;
    }

    /**
     * Compute the binary representation of an address like
     * "ff01::101" or "::1"
     * @param address or hostname in IPv6 address representation form
     * @return 16 byte array if a literal IPv6 address, 4 byte array if an IPv4-mapped address.
     * Null if it was not a literal IPv6 address.
     */
    public static byte[] parseIpv6(@NonNull String address) {
        // The shortest literal is "::".
        if (address.length() < 2) return null;
        char[] addr = address.toCharArray();
        byte[] dst = new byte[16];
        int srcb_length = addr.length;
        // A scope suffix after '%' is cut off but must not be empty, so "fe80::1%" fails.
        int colonp_index = address.indexOf("%");
        if (colonp_index == srcb_length-1) return null;
        if (colonp_index != -1) srcb_length = colonp_index;

        int srcb_index = 0;
        int dst_index = 0;
        // Skips the first colon of a leading "::" so the second one is handled as the compression
        // marker.
        if (addr[srcb_index] == ':')
            if (addr[++srcb_index] != ':')
                // Colon, but not colon colon
                return null;
        // ch_index marks where the current group starts, so a dotted IPv4 tail can be cut out from
        // there.
        int ch_index = srcb_index;
        int ch_val = 0;
        boolean saw_xdigit = false;
        int val;
        char ch;
        // colonp is the output offset where "::" stands; -1 means none has been seen.
        int colonp = -1;

        while (srcb_index < srcb_length) {
            ch = addr[srcb_index++];
            val = Character.digit(ch, 16);

            if (val != -1) {
                ch_val <<= 4;
                ch_val |= val;
                // A group of more than four hex digits exceeds 0xffff and fails.
                if (ch_val > 0xffff)
                    return null;
                saw_xdigit = true;
                continue;
            }
            if (ch == ':') {
                ch_index = srcb_index;
                // A colon right after a colon is "::"; a second "::" fails.
                if (!saw_xdigit) {
                    if (colonp != -1)
                        return null;
                    colonp = dst_index;
                    continue;
                }
                else if (srcb_index == srcb_length) {
                    return null;
                }
                // Eight groups fill the 16 bytes; a ninth fails.
                if (dst_index + 2 > 16)
                    return null;
                dst[dst_index++] = (byte) ((ch_val >> 8) & 0xff);
                dst[dst_index++] = (byte) (ch_val & 0xff);
                saw_xdigit = false;
                ch_val = 0;
                continue;
            }
            if (ch == '.' && ((dst_index + 4) <= 16)) {
                String ia4 = address.substring(ch_index, srcb_length);
                // The embedded IPv4 part must have exactly three dots
                int dot_count = 0;
                int dot_index = 0;
                while ((dot_index = ia4.indexOf('.', dot_index)) != -1) {
                    dot_count++;
                    dot_index++;
                }
                // This rejects the short forms parseIpv4 accepts, such as "1.2.3".
                if (dot_count != 3)
                    return null;
                byte [] ip = parseIpv4(ia4);
                if (ip != null)
                {
                    /* The embedded IPv4 address ends the IPv6 string */
                    for(int i=0; i<4; i++)
                        dst[dst_index++] = ip[i];
                    saw_xdigit = false;
                    break;
                }
                return null;
            }
            return null;
        } // while( ... )

        // Flushes the last group when the address ends in hex digits.
        if (saw_xdigit) {
            if (dst_index + 2 > 16)
                return null;
            dst[dst_index++] = (byte) ((ch_val >> 8) & 0xff);
            dst[dst_index++] = (byte) (ch_val & 0xff);
        }

        // Expands "::" by moving the bytes written after it to the end and zeroing the gap. For
        // "ff01::101": colonp 2, dst_index 4, n 2, so bytes 2-3 move to 14-15.
        if (colonp != -1) {
            int n = dst_index - colonp;
            // "::" must stand for at least one zero group, so 16 bytes plus "::" fails.
            if (dst_index == 16)
                return null;
            for (int i = 1; i <= n; i++) {
                dst[16 - i] = dst[colonp + n - i];
                dst[colonp + n - i] = 0;
            }
            dst_index = 16;
        }
        if (dst_index != 16)
            return null;

        // Mapped addresses come back as 4 bytes and others as 16, so callers must check the
        // length.
        byte [] inet4 = extractIpv4Mapped(dst);
        if(inet4 != null)
            return inet4;
        else
            return dst;

    }

    /**
     * Returns the last four bytes of an IPv4-mapped address, otherwise null.
     */
    public static byte [] extractIpv4Mapped(@NonNull byte [] ip)
    {
        if (isIpv4Mapped(ip))
        {
            byte [] extract = new byte[4];
            for(int i=0; i<4; i++)
                extract[i] = ip[12+i];
            return extract;
        }
        else
            return null;
    }

    /**
     * Mapped means ten zero bytes, then two 0xff bytes, which are -1 as signed Java bytes. Arrays
     * shorter than 16 never match.
     */
    public static boolean isIpv4Mapped(@NonNull byte [] ip)
    {
        if(ip.length < 16)
            return false;
        else
            return  (ip[0] == 0)  &&
                    (ip[1] == 0)  &&
                    (ip[2] == 0)  &&
                    (ip[3] == 0)  &&
                    (ip[4] == 0)  &&
                    (ip[5] == 0)  &&
                    (ip[6] == 0)  &&
                    (ip[7] == 0)  &&
                    (ip[8] == 0)  &&
                    (ip[9] == 0)  &&
                    (ip[10] == -1) &&
                    (ip[11] == -1);
    }

}
