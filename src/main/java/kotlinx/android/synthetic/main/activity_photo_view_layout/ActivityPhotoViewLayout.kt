// The views of layout activity_photo_view_layout, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_photo_view_layout

import android.app.Activity
import android.view.View
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView
import com.garnevio.xiangyue.imbizcomponent.R

val Activity.photo_view: BaseZoomableImageView get() = findViewById(R.id.photo_view)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
