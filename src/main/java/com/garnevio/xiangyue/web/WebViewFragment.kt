/*
 * Hosts a web page in a WebView created in code and inserted into the layout, and adds a share
 * panel and a back button around it. onAttach reads the bundle built by the companion factories
 * and shows a wait dialog. initViews then builds the WebView, sets up its clients and the optional
 * script bridge, and loads the URL, adding device query parameters when that preference is on.
 * getShareParams fills the share fields from the user API, and the WeChat, poster and link-copy
 * actions read those fields. onDestroy detaches and destroys the WebView and dismisses the wait
 * dialog.
 */
package com.garnevio.xiangyue.web

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.atom.AtomManager
import app.log.Logger2
import com.tencent.smtt.sdk.WebView
import app.jump.service.ServiceConfig.H5Urls
import com.garnevio.xiangyue.commoncomponent.dialog.GSShareDialog
import app.ui.dialog.ShareLinkDialog
import app.ui.dialog.ShowPosterDialog
import com.garnevio.xiangyue.commoncomponent.dialog.WaitUploadDialog
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.share.WeChatOpenHelper
import app.share.WeChatShareHelper
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import app.ui.base.BaseFragment
import app.device.PrefStore
import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import web.utils.WebOpenPhotosManager
import kotlinx.android.synthetic.main.fragment_webview.*
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import app.web.WebChromeClientImpl
import app.web.WebViewClientImpl

/**
 * 通用 WebView 界面
 */
class WebViewFragment : BaseFragment() {

    /**
     * Created in initViews and used by onActivityResult, so a result that arrives before initViews
     * runs would hit an uninitialized lateinit.
     */
    internal lateinit var webOpenPhotosManager: WebOpenPhotosManager

    /**
     * Built in initView, added to clWebView, and set back to null in onDestroy after destroy(), so
     * every later access goes through safe calls.
     */
    internal var webView: WebView? = null
    /**
     * Created and shown in onAttach whenever an activity is present, then dismissed and cleared in
     * onDestroy.
     */
    internal var waitUploadDialog: WaitUploadDialog? = null


    /**
     * Stays false until the first onResume finishes, so the first resume never reloads the page.
     */
    private var isInit = false
    /**
     * Read in onAttach from the hasInitLongConnectOne preference; when true, initView loads the
     * URL through getAtomUrl.
     */
    private var isAtom = true
    /**
     * Copied from KEY_LAZY in onAttach; a value of 1 hides include_title in initViews.
     */
    private var lazy = 0
    /**
     * Raw KEY_URL argument, or "" when absent; onResume compares it with the two invite URLs.
     */
    private var url = ""
    /**
     * Set from "IS_BACK"; it makes the page background transparent and makes the back button
     * return RESULT_OK.
     */
    private var isBack = false

    /**
     * The four share fields stay null until getShareParams succeeds; the WeChat shares need
     * shareUrl, shareTitle and shareContent, and shareLink needs shareText.
     */
    var shareUrl: String? = null
    var shareText: String? = null
    var shareTitle: String? = null
    var shareContent: String? = null
    var shareDialog: GSShareDialog? = null
    var shareLinkDialog: ShareLinkDialog? = null

    /**
     * Resolved lazily from Koin on first access, which is inside getShareParams.
     */
    private val userApi: GSUserApi by KoinJavaComponent.inject<GSUserApi>(GSUserApi::class.java)


    companion object {
        // Stores the URL with KEY_LAZY 0, so the title bar stays visible.
        @JvmStatic
        fun createArgs(url: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            bundle.putInt(KEY_LAZY, 0)
            return bundle
        }


        // A blank url is not stored, so onAttach falls back to ""; KEY_LAZY 1 hides the title bar,
        // and IS_BACK turns on the transparent background and the RESULT_OK result.
        @JvmStatic
        fun createBackArgs(url: String, type: Int): Bundle {
            val bundle = Bundle()
            if (url.isNotBlank()) {
                bundle.putString(KEY_URL, url)
            }
            bundle.putInt(KEY_LAZY, 1)
            bundle.putBoolean("IS_BACK", true)
            return bundle
        }

        // Builds the same bundle as createArgs.
        @JvmStatic
        fun createLazyArgs(url: String, type: Int): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            bundle.putInt(KEY_LAZY, 0)
            return bundle
        }

        const val KEY_URL = "URL"
        const val KEY_LAZY = "LAZY"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_webview
    }


    /**
     * onAttach has already run, so lazy and isBack come from the arguments; the photo manager is
     * created before initView loads the page.
     */
    override fun initViews() {

        if (lazy == 1) {
            include_title.visibility = View.GONE
        }

        webOpenPhotosManager = WebOpenPhotosManager()
        initView()
    }


    /**
     * The dialog is built once and reused on later calls; its cancel and copy-link choices slide
     * the bottom bar away, while the other choices leave it in place.
     */
    internal fun showShare() {
        activity?.let { itActivity ->
            if (shareDialog == null) {
                shareDialog = GSShareDialog(itActivity).setListener(object : GSShareDialog.IDialogListener {
                    override fun onClickCancel(dialog: GSShareDialog?) {
                        hideShareAnimate()
                    }

                    override fun onClickShareUrl(dialog: GSShareDialog?) {
                        hideShareAnimate()
                        shareLink()
                    }

                    override fun onClickFriend(dialog: GSShareDialog?) {
                        showPosterDialog()
                    }

                    override fun onClickWx(dialog: GSShareDialog?) {
                        shareWx()
                    }

                    override fun onClickWxCircle(dialog: GSShareDialog?) {
                        shareFriend()
                    }


                })
            }
            shareDialog?.show()
        }
    }

    /**
     * Slides bottom_share up from 200 px below into place over 100 ms; once the animation starts,
     * a tap on clWebView slides the bar away again.
     */
    private fun showShareAnimate() {
        val shareTrans = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.bottom_share), "translationY", 200F, 0F)
        shareTrans.duration = 100L
        shareTrans.start()

        shareTrans.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                RxViews.clicks(clWebView).subscribe {
                    hideShareAnimate()
                }
            }

        })
    }


    /**
     * Slides bottom_share down 200 px over 100 ms and sets it to GONE only when the animation
     * ends.
     */
    private fun hideShareAnimate() {
        val shareTrans = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.bottom_share), "translationY", 0F, 200F)
        shareTrans.duration = 100L
        shareTrans.start()

        shareTrans.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                bottom_share.visibility = View.GONE

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
    }

    /**
     * Scales the launcher icon to 150×150 and recycles the full bitmap; bmpToByteArray then
     * recycles the thumbnail once it is encoded, so neither bitmap can be used afterwards.
     */
    private fun shareWx() {
        if (shareUrl != null && shareTitle != null && shareContent != null) {
            val bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            bmp.recycle()
            val thumbData = bmpToByteArray(thumbBmp, true)
            // shareFriend makes the same call with 2 and the square icon.
            WeChatShareHelper.openWebPage(1, shareUrl!!, shareTitle!!, shareContent!!, "", thumbData)
        }
    }

    private fun showPosterDialog() {
        ShowPosterDialog.show(requireActivity(), shareUrl ?: "")
    }

    internal fun shareFriend() {

        if (shareUrl != null && shareTitle != null && shareContent != null) {
            val bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher_square)
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            bmp.recycle()
            val thumbData = bmpToByteArray(thumbBmp, true)
            WeChatShareHelper.openWebPage(2, shareUrl!!, shareTitle!!, shareContent!!, "", thumbData)
        }
    }

    /**
     * Copies shareText to the clipboard, closes the share dialog and shows the link dialog, which
     * is built once; its WeChat button only opens the WeChat app, and the copied text is what the
     * user pastes there.
     */
    internal fun shareLink() {
        if (shareText != null) {
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("Label", shareText)
            clipboard?.setPrimaryClip(clip)
            shareDialog?.dismiss()

            activity?.let { itActivity: FragmentActivity ->
                if (shareLinkDialog == null) {
                    shareLinkDialog = ShareLinkDialog(itActivity).setListener(object : ShareLinkDialog.IDialogListener {
                        override fun onClickWx(dialog: ShareLinkDialog?) {
                            dialog?.let {
                                WeChatOpenHelper.startApp(itActivity)
                            }
                        }
                    })
                }
                shareLinkDialog?.show()
            }
        }
    }

    /**
     * Binds the four buttons of the bottom share bar to the same actions that the share dialog
     * offers.
     */
    private fun initShare() {
        RxViews.clicks(view?.findViewById<View>(R.id.cl_share_wx)).subscribe {
            shareWx()
        }

        RxViews.clicks(view?.findViewById<View>(R.id.cl_share_wx_circle)).subscribe {
            shareFriend()
        }

        RxViews.clicks(view?.findViewById<View>(R.id.cl_share_circle)).subscribe {
          showPosterDialog()
        }


        RxViews.clicks(view?.findViewById<View>(R.id.cl_share_copy)).subscribe {
            shareLink()
        }

    }


    /**
     * The WebView is created here rather than in the layout, filling clWebView through
     * MATCH_PARENT constraint params.
     */
    private fun initView() {
        webView = WebView(requireActivity())
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        webView!!.layoutParams = layoutParams
        view?.findViewById<ConstraintLayout>(R.id.clWebView)!!.addView(webView)

        initShare()

        val chromeClient = WebChromeClientImpl(this)
        val webViewClient = WebViewClientImpl(this)

        // Clearing the container background and setting the WebView colour and alpha to 0 lets the
        // activity underneath show through transparent pages.
        if (isBack) {
            view?.findViewById<ConstraintLayout>(R.id.cons_main)!!.setBackgroundResource(R.color.transparent)
            webView?.setBackgroundColor(0)
            webView?.background?.alpha = 0
        }


        // The bridge class is looked up by name and built with its WebView constructor; if the
        // lookup or the construction fails, the page loads without the "YYSGAPI" object.
        try {
            val className = Class.forName("com.garnevio.xiangyue.webHandler.WebJavaScriptInterface")
            val constructor = className.getConstructor(WebView::class.java)
            val handler = constructor.newInstance(webView)
            webView?.addJavascriptInterface(handler, "YYSGAPI")
        } catch (e: Exception) {
            // JS 接口类可能不在当前包中，此时不注入
        }

        webView?.webViewClient = webViewClient
        webView?.webChromeClient = chromeClient
        webView?.settings?.setGeolocationEnabled(false)
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.setCacheMode(2)
        webView?.settings?.setBlockNetworkImage(false)
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView?.settings?.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        // Reads the argument again into a local that hides the url field; the value is the same
        // except that the field turns null into "".
        val url = arguments?.getString(KEY_URL)
        if (isAtom) {
            val nstr = getAtomUrl(url ?: "")
            Logger2.e("QWebView", "atom = true  url : $nstr")
            webView?.loadUrl(nstr)
        } else {
            Logger2.e("QWebView", "atom = false url : $url")
            webView?.loadUrl(url)
        }

        // With isBack set, the caller receives RESULT_OK with no data before the activity
        // finishes.
        include_iv_back.setOnClickListener {
            if (isBack) {
                activity?.setResult(Activity.RESULT_OK, null)
            }
            activity?.finish()
        }
    }

    /**
     * Runs the request on IO and applies the result on the lifecycle scope's dispatcher. The empty
     * exception handler drops failures, so the share fields keep their old values. A null response
     * is ignored, and dm_error 0 with null data changes nothing.
     */
    fun getShareParams() {
        // 请求异常时不做处理
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val response = withContext(Dispatchers.IO) {
                userApi.getShareParams()
            }
            response?.let {

                if (response.dm_error == 0) {
                    if (response.data != null) {
                        shareUrl = response.data?.link
                        shareText = response.data?.copy_desc
                        shareTitle = response.data?.desc
                        shareContent = response.data?.sub_desc
                    }
                } else {
                    ToastUtils.showToast(response.error_msg)
                }
            }

        }
    }

    /**
     * Removes the WebView from its parent before destroy() and then clears the field, so no later
     * callback reaches a destroyed view through this fragment.
     */
    override fun onDestroy() {
        Logger2.debug("KK", "WebFragment onDestroy")
        webView?.let { webView ->

            val webViewParent = webView.parent as ViewGroup
            webViewParent.removeView(this@WebViewFragment.webView)
            webView.clearAnimation()
            webView.clearChildFocus(this@WebViewFragment.webView)
            webView.clearDisappearingChildren()
            webView.clearFocus()
            webView.clearHistory()
            webView.clearMatches()
            webView.removeAllViews()
            webView.clearSslPreferences()
            webView.clearView()
            webView.onPause()
            webView.destroy()
            this@WebViewFragment.webView = null
        }

        waitUploadDialog?.let {
            it.dismiss()
            waitUploadDialog = null
        }


        super.onDestroy()
    }

    private fun encodeRealUrl(url: String): String {
        return if (url.contains("?")) {
            val split = url.split("?")
            val realUrl = split[0]
            realUrl
        } else {
            url
        }
    }

    /**
     * Opens the URL with ACTION_VIEW only when an installed activity resolves the intent;
     * otherwise nothing happens.
     */
    internal fun jumpUrl(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        context?.let {
            if (intent.resolveActivity(it.packageManager) != null) { // 有系统本app能响应该intent的压栈处理
                startActivity(intent)
            }
        }
    }

    /**
     * Steps back through the page history first. When there is no history, a BaseActivity is
     * removed from ActivityStackManager before finishing, and any other activity just finishes.
     */
    fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView!!.goBack()
        } else {
            val actv = activity
            if (actv != null) {
                if (actv is BaseActivity) {
                    ActivityStackManager.getInstance().removeActivity(actv)
                }
                actv.finish()
            }
        }
    }

    //隐藏分享
    internal fun isHideShare(uri: Uri?): Boolean {

        // These four checks compare only the path and ignore case, so "/USER/HIDESHARE" also
        // matches; a null uri gives false.
        return "/user/hideShare".equals(uri?.path, true)
    }

    //分享
    internal fun isShare(uri: Uri?): Boolean {

        return "/user/share".equals(uri?.path, true)
    }

    //显示分享
    internal fun isShowShare(uri: Uri?): Boolean {

        return "/user/showShare".equals(uri?.path, true)
    }

    //分享链接
    internal fun isShareLink(uri: Uri?): Boolean {
        return "/user/shareLink".equals(uri?.path, true)

    }

    internal fun getAtomUrl(url: String): String {
        if (url.contains("?")) {
            return "$url&${AtomManager.getInstance().deviceInfo.toQueryString()}"
        } else {
            return "$url?${AtomManager.getInstance().deviceInfo.toQueryString()}"
        }
    }

    /**
     * On every resume after the first, the page reloads only when the privacy check has been
     * accepted and url equals one of the two invite URLs; the early return skips setting isInit,
     * which is already true in that case.
     */
    override fun onResume() {
        super.onResume()
        val pref = PrefStore.getCommon()
        if (pref.get(PrefStore.PrefKeys.hasCheckPrivacy, false) && url == H5Urls.instance.userInviteInfoUrl) {
            if (isInit) {
                webView?.reload()
                return
            }
        } else if (pref.get(PrefStore.PrefKeys.hasCheckPrivacy, false) && url == H5Urls.instance.userInviteInfoYuanyuanUrl) {
            if (isInit) {
                webView?.reload()
                return
            }
        }
        isInit = true
    }

    /**
     * Runs before the view is created, so lazy, url and isBack are ready by the time initViews
     * runs; a missing KEY_LAZY reads as 0.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAtom = PrefStore.getCommon().get(PrefStore.PrefKeys.hasInitLongConnectOne, false)
        val arguments = arguments
        arguments?.let {
            lazy = it.getInt(KEY_LAZY)
            url = it.getString(KEY_URL) ?: ""
            isBack = it.getBoolean("IS_BACK", false)
        }

        activity?.let {
            waitUploadDialog = WaitUploadDialog(it)
            waitUploadDialog?.setMessage("请稍候...")
            waitUploadDialog?.show()
        }
    }


    /**
     * Encodes as PNG, for which the quality of 100 is ignored because the format is lossless.
     * Recycling happens only after compress has finished, and a failing close is printed while the
     * bytes are still returned.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Passes every result to the photo manager without a request-code filter and without calling
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        webOpenPhotosManager.onActivityResult(requestCode, resultCode, intent)
    }

    /** Set once the page has finished loading (WebViewClientImpl). */
    var isPageFinished = false

    /** 1 shows the page over a dimmed background with a close button; nothing here sets another mode. */
    var displayMode = 0

    /** The page asks to share ("/user/share"): the share panel opens. */
    fun share() = showShare()

    /** The page asks to hide the share bar ("/user/hideShare"). */
    fun hideShare() = hideShareAnimate()

    /** The share panel's choices under the names ShareDialogListener calls. */
    fun shareWechat() = shareWx()

    /**
     * Does nothing until getShareParams has filled the link, title and subtitle.
     */
    fun shareWechatCircle() = shareFriend()
}
