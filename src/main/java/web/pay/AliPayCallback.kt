/*
 * Reports Alipay payment outcomes to the page shown in the interface's WebView by running one
 * fixed JavaScript function on success and another on failure.
 */
package web.pay

import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.webHandler.WebJavaScriptInterface
import app.pay.order.callback.PayCallback
import app.radar.util.toJsonString

class AliPayCallback(private val webJsInterface: WebJavaScriptInterface) : PayCallback {
    override fun showPayDialog() {

    }

    override fun onPayResult(entity: PayResultEntity?) {
		// evaluateJavascript runs asynchronously, and the lambda gets the script's return value
		// once the page has run it.
		webJsInterface.webView.evaluateJavascript("javascript:onAliPaySuccess()" , {result ->
			val data = entity.toJsonString()
		})
    }
    
    override fun onPayCancel() {

    }
    
    override fun onPayError(errorCode: Int, errorMsg: String) {
		webJsInterface.webView.evaluateJavascript("javascript:onAliPayFail()" , {result ->
			val data = "$errorCode: $errorMsg"
		})
    }
}
