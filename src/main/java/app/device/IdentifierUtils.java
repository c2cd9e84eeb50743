/*
 * Provides the device identifier from AtomManager's device info, falling back to its backup
 * identifier when the primary one is empty. Both public getters return "" rather than null when
 * neither value is available; getEncodedIdentifier also URL-encodes the primary value, and getDid
 * and getDeviceId return the same value as getIdentifier.
 */
package app.device;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.atom.AtomManager;

/**
 * 说明：获取设备 ID 的相关接口
 */

public class IdentifierUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getEncodedIdentifier() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9627, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String identifier = AtomManager.getInstance().getDeviceInfo().getIdentifier();
        String encodeIdentifier;
        // The backup identifier is returned as is, without URL encoding; only the primary one is
        // encoded.
        if (TextUtils.isEmpty(identifier)) {
            encodeIdentifier = AtomManager.getInstance().getDeviceInfo().getBackupIdentifier();
        } else {
            try {
                // UTF-8 form encoding, so for example "a b/c" becomes "a+b%2Fc".
                encodeIdentifier = URLEncoder.encode(identifier, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodeIdentifier = "";
                e.printStackTrace();
            }
        }

        // Turns a null or empty result from either source into "".
        if (TextUtils.isEmpty(encodeIdentifier)) {
            return "";
        }

        return encodeIdentifier;
    }

    public static String getIdentifier() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9628, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String identifier = AtomManager.getInstance().getDeviceInfo().getIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            identifier = AtomManager.getInstance().getDeviceInfo().getBackupIdentifier();
        }

        if (TextUtils.isEmpty(identifier)) {
            return "";
        }

        return identifier;
    }

    /** The device id ("did") that the logout and the server's device list name. */
    public static String getDid() {
        return getIdentifier();
    }

    /**
     * Delegates without its own proxy call, so only getIdentifier's proxy hook applies.
     */
    public static String getDeviceId() {
        return getIdentifier();
    }
}
