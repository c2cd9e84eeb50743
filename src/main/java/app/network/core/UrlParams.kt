package app.network.core

import app.json.JsonUtil
import net.elrara.UrlBuilder.appendQueryParams

/**
 * 拼接网址参数
 */
internal fun appendParams(url: String?, params: Any?): String {
    if (url == null || url.isBlank()) return ""
    if (params == null) return url
    // Maps go straight to the Map overload; any other object is turned into a JSON object first, its
    // plain values taken as they read and nested ones as JSON text.
    return if (params is Map<*, *>) {
        appendParams(url, params)
    } else {
        val hashData = JsonUtil.get().toJsonTree(params).asJsonObject.entrySet()
            .associate { it.key to if (it.value.isJsonPrimitive) it.value.asString else it.value.toString() }
        appendParams(url, hashData)
    }
}

internal fun appendParams(url: String?, params: Map<*, *>?): String {
    if (url == null || url.isBlank()) return ""

    var url: String = url
    params?.let {
        if (it.isNotEmpty()) {
            val convertedParams = mutableMapOf<String, String>()
            it.iterator().forEach { entry ->
                entry.takeIf { entry.key != null && entry.value != null }?.let {
                    val key: String = "${entry.key}"
                    val value: String = "${entry.value}"
                    convertedParams[key] = value
                }
            }
            // A null result from appendQueryParams becomes an empty URL.
            url = appendQueryParams(url, convertedParams) ?: ""
        }
    }
    return url
}

/**
 * 将一个对象转化成 HashMap<String, Object>
 * 谨慎使用 支持 T 可序列化对象, json 字符串
 * 此方法转化有 性能缺点
 */
fun Any.objectToHashMap(): HashMap<String, Any?> {
    require(this !is Map<*, *>) { "请勿将Map转成Map" }
    // A CharSequence is parsed as JSON text itself rather than serialized.
    val dataBody = if (this is CharSequence) {
        this.toString()
    } else {
        JsonUtil.get().toJson(this)
    }
    val type = ObjectMapTypeToken().type
    return JsonUtil.get().fromJson<HashMap<String, Any?>>(dataBody, type)
}
