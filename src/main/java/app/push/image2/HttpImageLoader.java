/*
 * Downloads one image over HTTP GET on the calling thread and decodes it into a Bitmap. Any
 * failure is printed and yields null instead of propagating.
 */
package app.push.image2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpImageLoader implements ImageLoader {

    @Nullable
    @Override
    public Bitmap loadBitmap(@NonNull String url) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            URL imageUrl = new URL(url);
            urlConnection = (HttpURLConnection) imageUrl.openConnection();

            // Both limits are 3 * 1000 ms, so a stalled connect or a stalled read fails after
            // three seconds and the method returns null.
            urlConnection.setConnectTimeout(3 * 1000);
            urlConnection.setReadTimeout(3 * 1000);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setUseCaches(true);
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");
            // Asks the server to close the connection after this response instead of keeping it
            // alive.
            urlConnection.setRequestProperty("Connection", "close");

            inputStream = urlConnection.getInputStream();
            // decodeStream returns null for bytes it cannot decode, so null can come back without
            // any exception.
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        catch (Exception e) {
            // A malformed URL or an HTTP error status raised by getInputStream ends up here,
            // leaving bitmap null.
            e.printStackTrace();
        }
        finally {
            // Cleanup runs whether or not decoding succeeded; a failing close is only printed and
            // does not change the result.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
