/*
 * Wraps JSON object text that is checked when the object is created.
 */
package app.network.request

import org.json.JSONObject

/**
 * 简单表达json结构，构建网络请求配置
 *
 * [data]必须是符合[JSONObject]格式的字符串
 */
internal open class JsonBodyParams(val data: String) {
    /**
     * Arrays or malformed text fail JSONObject parsing and become IllegalArgumentException.
     */
    init {
        try {
            JSONObject(data)
        } catch (e: Exception) {
            throw IllegalArgumentException("仅支持JsonObject形式的数据", e)
        }
    }
}
