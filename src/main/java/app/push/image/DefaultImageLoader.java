/*
 * Downloads an image with an HTTP GET and decodes it into a Bitmap, returning null on any failure.
 * The call blocks, so it must run off the Android main thread.
 */
package app.push.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 默认图片加载器实现
 */
public class DefaultImageLoader implements ImageLoader {

    @Nullable
    @Override
    public Bitmap load(@NonNull final String image) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            URL url = new URL(image);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each give up after 3000 ms of waiting; the resulting
            // exception is caught below and yields null.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            is = conn.getInputStream();
            // decodeStream returns null for bytes it cannot decode, and that null is returned as
            // is.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            // Malformed URLs, non-HTTP schemes, timeouts and HTTP error statuses all end here and
            // leave bitmap null.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
