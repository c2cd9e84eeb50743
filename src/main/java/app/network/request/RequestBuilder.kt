/*
 * Turns parameters plus RequestConfig into the network layer's request config.
 */
package app.network.request

/**
 * # 构建请求
 * [params]要求是[ApiRequest]注解标注的类
 */
interface RequestBuilder{

    fun buildRequest(params: Any, config: RequestConfig): app.core.network.model.RequestConfig
}
