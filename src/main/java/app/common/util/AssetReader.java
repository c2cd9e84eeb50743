/*
 * Reads a text file from the app's bundled assets and returns its contents as one string. Lines
 * are joined without their line breaks, so a file holding "a\nb" yields "ab". On an IOException,
 * the text read so far is returned, which is empty if the file could not be opened.
 */
package app.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String readAssetFile(Context context, String filePath) {
        // The proxy is asked first. When its result reports isSupported, that result replaces the
        // whole method body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, filePath}, this, changeQuickRedirect, false, 8127, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder text = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // try-with-resources closes the reader, and with it the asset stream, on both the
            // return path and the exception path.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(filePath)))) {
                while (true) {
                    String line = br.readLine();
                    if (line != null) {
                        text.append(line);
                    } else {
                        return text.toString();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return text.toString();
        }
    }
}
