// The views of layout activity_photo_view_layout, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_photo_view_layout

import android.app.Activity
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.commoncomponent.widget.BaseZoomableImageView

val Activity.iv_back: android.view.View get() = findViewById(R.id.iv_back)
val Activity.photo_view: BaseZoomableImageView get() = findViewById(R.id.photo_view)
