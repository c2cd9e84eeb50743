/*
 * Reports Wx payment outcomes to the page in the interface's WebView by evaluating onWxPaySuccess
 * or onWxPayFail, both called without arguments.
 */
package web.pay

import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.webHandler.WebJavaScriptInterface
import app.pay.order.callback.PayCallback
import app.radar.util.toJsonString

class WxPayCallback(private val webJsInterface: WebJavaScriptInterface) : PayCallback {
    override fun showPayDialog() {
    
    }
    
    override fun onPayResult(entity: PayResultEntity?) {
        webJsInterface.webView.evaluateJavascript("javascript:onWxPaySuccess()" , {result ->
			val data = entity.toJsonString()
        })
    }
    
    override fun onPayError(errorCode: Int, errorMsg: String) {
        // The lambda runs after the page has evaluated the script and receives the script's return
        // value as a string.
        webJsInterface.webView.evaluateJavascript("javascript:onWxPayFail()" , {result ->
			val data = "$errorCode: $errorMsg"
		})
    }
    
    override fun onPayCancel() {
    
    }
}
