/*
 * Converts strings to byte arrays, giving null for a null string. Each method first lets
 * PatchProxy supply the result and returns it if so. Otherwise the one-argument form delegates to
 * the two-argument form with CodecCharsets.DEFAULT_CHARSET.
 */
package app.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.Charset;

public class ByteConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] getBytes(String value, Charset charset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, charset}, null, changeQuickRedirect, true, 10623, new Class[]{String.class, Charset.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        if (value == null) {
            return null;
        }
        return value.getBytes(charset);
    }

    public static byte[] getBytes(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 10624, new Class[]{String.class}, byte[].class);
        return proxy.isSupported ? (byte[]) proxy.result : getBytes(value, CodecCharsets.DEFAULT_CHARSET);
    }
}
