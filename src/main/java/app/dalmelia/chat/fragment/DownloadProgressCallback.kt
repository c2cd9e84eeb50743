/*
 * Update-download progress observer that keeps the tips dialog text in step with the percentage
 * and closes the dialog once progress reaches 100.
 */
package app.dalmelia.chat.fragment

import androidx.fragment.app.FragmentActivity

import com.garnevio.xiangyue.imbizcomponent.R

import d.app.core.base.utils.AppContext
import app.ui.dialog.RmTipsDialog
import app.update.UpdateManager

class DownloadProgressCallback(
    private val progressView: RmTipsDialog?,
    private val activity: FragmentActivity
) : UpdateManager.ProgressObserver(activity) {
    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        // For progress 42 the text becomes the downloading string followed by "42%".
        progressView?.setText(AppContext.getString(R.string.downloading_updates) + progress + "%")
        // Using >= means any value above 100 also closes the dialog.
        if (progress >= 100) {
            progressView?.dismiss()
        }
    }

    override fun onNext(o: Any) {
        onProgress((o as Number).toInt())
    }
}
