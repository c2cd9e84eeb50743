/*
 * Sends the web view's chrome callbacks to the owning WebViewFragment. Every file-chooser entry
 * point, whether it takes a single Uri or an array of Uris, is handed to the fragment's
 * webOpenPhotosManager, and the fragment forwards onActivityResult to that same manager. A page's
 * request to close its window finishes the hosting activity. Received titles are only logged. Each
 * chooser path reads webOpenPhotosManager, which the fragment sets in initViews before this
 * handler is created.
 */
package app.web

import android.net.Uri
import app.activity.stack.ActivityStackManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import app.log.Logger

class WebChromeHandler(private val webViewFragment: WebViewFragment) : WebChromeClient() {

    fun chooseFileDefault(uploadMsg: ValueCallback<Uri>) {
        webViewFragment.webOpenPhotosManager.openFileChooserImpl(webViewFragment,uploadMsg)
    }


    /**
     * Takes the same route as chooseFileDefault; acceptType plays no part in it.
     */
    fun chooseFile(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        webViewFragment.webOpenPhotosManager.openFileChooserImpl(webViewFragment,uploadMsg)
    }


    override fun onCloseWindow(webWebView: WebView?) {
        webViewFragment.activity?.also {
            if (it is BaseActivity) {
                ActivityStackManager.getInstance().removeActivity(it)
            }
            // Finishes the activity whether or not it was removed from the stack first, the same
            // as the no-history branch of WebViewFragment.onBackPressed.
            it.finish()
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Logs the view's current title, which can differ from the title argument.
        Logger.debug("QWebView","onReceivedTitle title :${view?.title}")
        if (title == null || title.isBlank()) {
            return
        }
        if (title.startsWith("h")) {
        }
    }

    override fun onShowFileChooser(
        webWebView: WebView?,
        valueCallback: ValueCallback<Array<out Uri>>,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        webViewFragment.webOpenPhotosManager.openFileChooseImplForAndroidFragment(webViewFragment,valueCallback)
        // Returning true tells the web view this handler now owns valueCallback, so the manager is
        // responsible for invoking it.
        return true
    }

    override fun openFileChooser(
        valueCallback: ValueCallback<Uri>,
        filePath: String?,
        capture: String?
    ) {
        webViewFragment.webOpenPhotosManager.openFileChooserImpl(webViewFragment,valueCallback)
    }


}
