package app.feed.richtext

import android.net.Uri
import app.route.UriRouter
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class LuckyLinkClient(val  presenter: RichTextPresenter) : WebViewClient() {


    // The lucky-list link triggers a lookup; every other link goes to the in-app router.
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url?.contains("XIANGYUE_FEED_LUCKY_LIST")==true) {
            presenter.loadLuckyUid()
            return true
        }
        UriRouter.route(presenter.context, Uri.parse(url))
        return true
    }
}
