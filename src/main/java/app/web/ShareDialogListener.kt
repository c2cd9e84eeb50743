/*
 * Sends each share-dialog click to the matching share method on the fragment, then dismisses the
 * fragment's share dialog.
 */
package app.web

import app.ui.dialog.ShareDialog

class ShareDialogListener(private val fragment: WebViewFragment2) : ShareDialog.DialogClick {

    override fun onWechat() {
        // The three app-share targets need shareUrl, shareTitle and shareContent all set. If any
        // of them is null, the click is ignored and the dialog stays open.
        if (fragment.shareUrl == null || fragment.shareTitle == null || fragment.shareContent == null) return
        fragment.shareWechat()
        fragment.shareDialog?.dismiss()
    }

    override fun onLink() {
        // Link sharing needs only shareText; when it is null, the dialog stays open.
        if (fragment.shareText == null) return
        fragment.shareLink()
        fragment.shareDialog?.dismiss()
    }

    override fun onFriend() {
        if (fragment.shareUrl == null || fragment.shareTitle == null || fragment.shareContent == null) return
        fragment.shareFriend()
        fragment.shareDialog?.dismiss()
    }

    override fun onWechatCircle() {
        if (fragment.shareUrl == null || fragment.shareTitle == null || fragment.shareContent == null) return
        fragment.shareWechatCircle()
        fragment.shareDialog?.dismiss()
    }
}
