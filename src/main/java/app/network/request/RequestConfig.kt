/*
 * Resolves a request's target URL and body type from the ApiRequest annotation on the parameter
 * class. fromRequest reads the urlKey, looks it up in ServiceInfoManager and falls back to
 * backupUrl.
 */
package app.network.request

import app.serviceinfo.ServiceInfoManager
import tech.fenmeria.network.IKNetworkManager
import tech.fenmeria.nvwahttp.base.error.BadRequestException

/**
 * 基础网络请求配置
 *
 */
class RequestConfig(
    @JvmField var url: String,
    @JvmField var contentType: IKNetworkManager.BUILD_TYPE) {
    companion object {

        @Throws(BadRequestException::class)
        fun fromRequest(rqParams: Any): RequestConfig {
            val annotation = rqParams.javaClass.getAnnotation(ApiRequest::class.java)
            val urlKey: String
            val backupUrl: String

            // A class without the annotation, or with a blank urlKey, fails before any lookup.
            if (annotation == null) {
                throw BadRequestException("网络请求数据类" + rqParams.javaClass.canonicalName + "必须使用 @Request 注解")
            } else {
                if (annotation.urlKey.isBlank()) {
                    throw BadRequestException("网络请求数据类" + rqParams.javaClass.canonicalName + "的 @Request 注解携带的urlKey不能为空值")
                }
                urlKey = annotation.urlKey
                backupUrl = annotation.backupUrl
            }

            // A non-blank lookup result wins. Otherwise backupUrl is used, and if both are blank a
            // BadRequestException is thrown. For example, a blank lookup with backupUrl set
            // returns backupUrl.
            val url: String = ServiceInfoManager.getInstance().getUrl(urlKey).let {
                when {
                    it.isBlank() && backupUrl.isBlank() -> {
                        throw BadRequestException("serviceInfo 里获取不到 KEY=$urlKey 对应的url，请联系服务端配置好serviceInfo")
                    }

                   it.isBlank() ->  backupUrl

                    else -> it
                }
            }
            return RequestConfig(url, annotation.contentType)
        }
    }

}
