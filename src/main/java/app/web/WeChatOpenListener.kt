package app.web

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.share.WeChatShareHelper
import app.ui.dialog.ShareLinkDialog

class WeChatOpenListener(private val activity: FragmentActivity, private val fragment: WebViewFragment2) : ShareLinkDialog.ClickListener {

    override fun onOpenWeChat() {
        // When the helper returns true, the method returns before building the intent, so nothing
        // opens and the dialog stays shown.
        if (WeChatShareHelper.ensureWeChatInstalled()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("weixin://")
        }
        activity.startActivity(intent)
        fragment.shareLinkDialog?.dismiss()
    }
}
