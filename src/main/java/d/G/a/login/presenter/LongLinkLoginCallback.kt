/*
 * Logs a success line under the tag KK when the push login result code is 0; any other code is
 * ignored.
 */
package d.G.a.login.presenter

import app.log.Logger2
import app.push.comm.ResultCallback
import org.json.JSONObject

class LongLinkLoginCallback : ResultCallback {
    override fun onResult(code: Int, message: String, data: JSONObject?) {
        if (code ==0){
            Logger2.log("KK","长链接登录成功")
        }
    }
}
