package app.config.hall

import app.common.util.ImageLoadUtils
import b.u.D
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.privetix.R
import d.y.a.e_2
import d.y.a.j_2
import d.y.a.n_2
import d.y.a.y
import i.b.na
import kotlinx.coroutines.withContext

/**
 * Keys are not padded, so a tenth url gets "nv010".
 */
class SvgaPlayCallback(
    private val fragment: HallHomeFragment,
    private val imageUrls: List<String>
) : n_2.c_2 {

    override fun a() {
    }

    override fun a(svgaVideoEntity: y) {
        D.a(fragment).b {
            val dynamicEntity = j_2()
            withContext(na.c()) {
                // A url whose bitmap fails to load is skipped and its key stays unset, but the
                // index still counts it, so the third url always maps to "nv03".
                imageUrls.forEachIndexed { index, url ->
                    val bmp = ImageLoadUtils.loadBitmapSync(fragment.J(), url, 200, 200)
                    // Image keys are "nv0" followed by the 1-based position of the url
                    bmp?.let { dynamicEntity.a(it, "nv0${index + 1}") }
                }
            }

            // Built only after withContext returns, so every loaded bitmap is already set.
            val drawable = e_2(svgaVideoEntity, dynamicEntity)

            // If the view is missing, both calls are skipped without error.
            fragment.pa()?.findViewById<SVGAImageView>(R.id.iv_match)?.setImageDrawable(drawable)
            fragment.pa()?.findViewById<SVGAImageView>(R.id.iv_match)?.e()
        }
    }
}
