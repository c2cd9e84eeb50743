/*
 * Puts everything in the query string: device base params first, then the request parameters. No
 * body is set.
 */
package app.network.request

import app.atom.AtomManager
import app.json.JsonUtil
import app.network.core.appendParams

/**
 * 将请求参数拼接到url中
 */
internal class PlainRequestBuilder : RequestBuilder {

    override fun buildRequest(params: Any, config: RequestConfig): app.core.network.model.RequestConfig {
        var url = appendParams(config.url,
            AtomManager.getInstance().deviceInfo.baseParams)
        // JsonBodyParams text is parsed into a map. Other objects go through appendParams's own
        // conversion to key-value pairs.
        url = appendParams(url, if (params is JsonBodyParams) {
            JsonUtil.get().fromJson(params.data, HashMap::class.java)
        } else {
            params
        } )

        val builtConfig = app.core.network.model.RequestConfig()
        builtConfig.reqUrl = url
        builtConfig.buildType = config.contentType
        return builtConfig
    }
}
