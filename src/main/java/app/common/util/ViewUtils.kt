package app.common.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Views drawn into bitmaps.
 */
object ViewUtils {

    /** What [view] shows now, at its laid-out size (1 x 1 before layout). */
    @JvmStatic
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
