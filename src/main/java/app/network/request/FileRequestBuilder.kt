/*
 * Builds the config for a file upload. The configured URL gets the device base params, then any
 * extra queries from FileUploadParams, and the result becomes reqUrl. The local file path goes
 * into url.
 */
package app.network.request

import app.atom.AtomManager
import app.http.body.UrlRequestParams
import app.network.core.appendParams
import net.elrara.UrlBuilder.appendQueryParams
import tech.fenmeria.nvwahttp.base.error.BadResponseException

class FileRequestBuilder : RequestBuilder {

    override fun buildRequest(params: Any, config: RequestConfig): app.core.network.model.RequestConfig {
        // Any other parameter type is rejected with BadResponseException.
        if (params !is FileUploadParams) {
            throw BadResponseException(
                params::class.java.toString() +
                        " 不是${FileUploadParams::class} 的子类}")
        }

        val builtConfig = UrlRequestParams()
       // Both branches append the base params. Only the else branch adds the queries, so a null or
       // empty queries map leaves the URL with base params only.
       if (params.queries.isNullOrEmpty()){
           var url = config.url
           url = appendParams(url,
                   AtomManager.getInstance().deviceInfo.baseParams)
           builtConfig.reqUrl = url
       } else {
           var url = config.url
           url = appendParams(url,
                   AtomManager.getInstance().deviceInfo.baseParams)
           builtConfig.reqUrl = appendQueryParams(url,
                   params.queries!!)
       }
        builtConfig.url = params.file.path
        builtConfig.method = "application/octet-stream"
        return builtConfig
    }
}
