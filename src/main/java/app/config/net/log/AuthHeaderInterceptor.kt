/*
 * Rewrites each outgoing OkHttp request: it adds fixed app headers and looks up a service address
 * by the request path with all slashes stripped. When an address exists, the request moves to its
 * scheme, host and path. Login is then checked against the uid and session id in AtomManager and
 * the flag in UserManager, and device parameters are appended to the query. A failed check clears
 * user data, posts a logout event and cancels the call.
 */
package app.config.net.log

import app.common.user.UserManager
import app.common.event.EventMessage
import app.common.util.AccountHelper
import d.app.core.base.utils.AppContext
import org.greenrobot.eventbus.EventBus
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import app.atom.AtomManager
import app.log.Logger2
import app.serviceinfo.ServiceInfoManager
import java.net.URI

class AuthHeaderInterceptor : Interceptor {

    /**
     * 不需要登录校验的接口列表（登录前就需要调用的接口）
     */
    var exemptPaths = listOf(
        "XIANGYUE_USER_CLIENT_SWITCH",
        "ACCOUNT_PHONE_ONE_CLICK_LOGIN",      // 一键登录
        "XIANGYUE_USER_QUERY_LOGOUT_REASON",  // 获取注销原因
        "XIANGYUE_USER_ACTION_CHECK"
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Lookup key: every slash is removed, so "/XIANGYUE_PAIRING_ASK" becomes
        // "XIANGYUE_PAIRING_ASK" and "/a/b" becomes "ab".
        val methodName = request.url.encodedPath.replace("/", "")

        val builder = request.newBuilder()

        builder.addHeader("app", "xiangyue")
        builder.addHeader("Appname", "xiangyue")

        // 1. 获取服务地址 (从 ServiceInfoManager 获取 scheme + host + path 信息)
        val urlRaw = ServiceInfoManager.getInstance().getUrl(methodName)

        // A non-blank address replaces scheme, host and path; starting from the original URL keeps
        // its query.
        val url: HttpUrl = if (urlRaw.isNotBlank()) {
            val uri = URI.create(urlRaw)

            // 基于原请求构建，保留原有 query 参数
            val newUrlBuilder = request.url.newBuilder()
                .scheme(uri.scheme)
                .host(uri.host)

            // 2. 使用服务地址中的路径替换原路径
            newUrlBuilder.encodedPath(uri.path)

            // 3. 校验 Token 并处理无效登录
            val atomDeviceInfo = AtomManager.getInstance().atomModel
            val uid = atomDeviceInfo?.uid
            val token = atomDeviceInfo?.sessionId

            // uid 或 token 为空时重新写入用户信息
            if (uid.isNullOrEmpty() || token.isNullOrEmpty()) {
                // Writes the uid and session id back into AtomManager, storing a null one as an
                // empty string.
                AtomManager.getInstance().newBuilder().setUidSid(uid ?: "", token ?: "").apply()
            }

            // 如果 uid，token 错误,则清除本地登陆信息,并提示注销, uid=0 表示登陆信息无效
            val isLoggedIn = UserManager.getInstance().isLoggedIn;
            // Logged out: only a non-exempt path triggers the clear-data, logout-event and cancel
            // sequence.
            if (!isLoggedIn) {
                // 未登录状态：检查是否是免登录校验的接口
                if (!exemptPaths.contains(methodName)) {
                    AccountHelper.clearUserData(AppContext.getApplication())
                    EventBus.getDefault().post(EventMessage("user_logout", ""))
                    chain.call().cancel();
                    Logger2.log("okhttp", "uid=0清除登陆信息 type2")
                }
                // 免登录接口放行，不拦截
            } else if (uid == "0" || uid.isNullOrBlank() || token.isNullOrBlank()) {
                // Logged in but the uid is "0" or either value is blank: same sequence, logged as
                // type1.
                AccountHelper.clearUserData(AppContext.getApplication())
                EventBus.getDefault().post(EventMessage("user_logout", ""))
                chain.call().cancel();
                Logger2.log("okhttp", "uid=0清除登陆信息 type1")
            }

            // 4. 构建 Query 参数
            val deviceInfo = AtomManager.getInstance().atomModel.toUrlParams()
            // 构建自定义 Query 部分
            val existingQuery = request.url.encodedQuery
            // Device params are appended except on the logout path. For example, query "a=1" with
            // params "uid=5" gives "a=1&uid=5"; with no query, the params alone are used.
            val finalQuery = if (deviceInfo.isNotBlank() && methodName != "USERCETER_SESSION_LOGOUT") {
                if (existingQuery == null) deviceInfo else "$existingQuery&$deviceInfo"
            } else {
                existingQuery
            }

            newUrlBuilder.encodedQuery(finalQuery)
            newUrlBuilder.build()
        } else {
            val newUrlBuilder = request.url.newBuilder()
            // 如果没有 ServiceInfoManager 的信息，至少保留原始 query
            newUrlBuilder.encodedQuery(request.url.encodedQuery)
            newUrlBuilder.build()
        }

        // 应用构建好的 URL
        builder.addHeader("uberctx-_namespace_appkey_", "xiangyue").url(url)

        return chain.proceed(builder.build())
    }
}
