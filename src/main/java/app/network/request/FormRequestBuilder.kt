/*
 * Builds a config whose URL carries only the device base params. The request parameters, flattened
 * to a map, become the body in the annotated content type.
 */
package app.network.request

import app.atom.AtomManager
import app.network.core.appendParams
import app.network.core.objectToHashMap

/**
 * 将请求参数放入请求体
 */
internal class FormRequestBuilder : RequestBuilder {
    override fun buildRequest(params: Any, config: RequestConfig): app.core.network.model.RequestConfig {
        // JsonBodyParams give their JSON text, which objectToHashMap parses directly. Other
        // objects are serialized to JSON first.
        val query: HashMap<String, Any?> = if (params is JsonBodyParams) {
            params.data.objectToHashMap()
        } else {
            params.objectToHashMap()
        }
        val builtConfig =  app.core.network.model.RequestConfig()

        builtConfig.reqUrl = appendParams(config.url,
                AtomManager.getInstance().deviceInfo.baseParams)
        builtConfig.buildType = config.contentType
        builtConfig.reqBody = query
        return builtConfig
    }
}
