/*
 * Once the SVGA file is parsed, each url is loaded as a 200x200 bitmap off the main thread and
 * bound into a dynamic entity. The result is then played in iv_match; parse errors are ignored.
 */
package app.config.hall

import app.common.util.ImageLoadUtils
import androidx.lifecycle.lifecycleScope
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.privetix.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SvgaPlayCallback(
    private val fragment: HallHomeFragment,
    private val imageUrls: List<String>
) : SVGAParser.ParseCompletion {

    override fun onError() {
    }

    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
        // This block runs only while the fragment is at least STARTED and is suspended below that.
        fragment.lifecycleScope.launchWhenStarted {
            val dynamicEntity = SVGADynamicEntity()
            // loadBitmapSync blocks, so it runs on the IO dispatcher; a null bitmap leaves its key
            // unset.
            withContext(Dispatchers.IO) {
                imageUrls.forEachIndexed { index, url ->
                    val bmp = ImageLoadUtils.loadBitmapSync(fragment.requireContext(), url, 200, 200)
                    // Image keys are "nv0" followed by the 1-based position of the url
                    bmp?.let { dynamicEntity.setDynamicImage(it, "nv0${index + 1}") }
                }
            }

            val drawable = SVGADrawable(svgaVideoEntity, dynamicEntity)

            // If the fragment has no view, both ?. chains do nothing.
            fragment.view?.findViewById<SVGAImageView>(R.id.iv_match)?.setImageDrawable(drawable)
            fragment.view?.findViewById<SVGAImageView>(R.id.iv_match)?.startAnimation()
        }
    }
}
