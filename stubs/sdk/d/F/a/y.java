// Stand-in for uCrop's image-loading engine interface (UCropImageEngine), which the crop screen would call to show
// the picture; see c_2.java.
package d.F.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface y {

    /** loadImage(context, url, view) */
    void a(Context context, String url, ImageView imageView);

    /** loadImage(context, uri, maxWidth, maxHeight, callback) */
    void a(Context context, Uri uri, int maxWidth, int maxHeight, a_2<Bitmap> callback);

    /** OnCallbackListener */
    interface a_2<T> {
        void a(T data);
    }
}
