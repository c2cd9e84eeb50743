/*
 * Turns a host string into an InetSocketAddress with the ipaddr library and checks the result.
 */
package net.valroza.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import inet.ipaddr.HostName;

import java.net.InetSocketAddress;

import app.log.Logger2;

public class SocketAddresses {

    @VisibleForTesting
    @Nullable
    public static InetSocketAddress parse(String hostName) {
        // Any exception during parsing is logged and turned into a null return.
        try {
            return new HostName(hostName).asInetSocketAddress();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("InetSocketAddressUtils", "解析地址失败: " + hostName);
        }

        return null;
    }

    @VisibleForTesting
    public static boolean isValid(@Nullable InetSocketAddress host) {
        if (host == null) {
            return false;
        }

        if (TextUtils.isEmpty(host.getHostName())) {
            return false;
        }

        int port = host.getPort();
        // Valid means non-null, a non-empty host name and a port from 0 to 65535.
        return port >= 0 && port <= 65535;
    }

}
