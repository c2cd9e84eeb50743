/*
 * Null-safe string checks plus GBK byte measuring, which truncateToBytes uses to trim a string
 * from its end until it fits a byte limit.
 */
package app.flow.ext

import java.nio.charset.Charset

/**
 * 安全处理非`null`、非空字符串，使用过程中，不用校验字符串是否为空、去空格
 */
inline fun String?.ifNotBlank(action: (String) -> Unit) {
    if (this.isNullOrBlank().not()) {
        action(this!!)
    }
}

inline fun String?.ifNotEmpty(action: (String) -> Unit) {
    if (this.isNullOrEmpty().not()) {
        action(this!!)
    }
}

fun String?.isNotEmpty() = isNullOrEmpty().not()

/**
 * 获取GBK编码的字节长度
 */
fun String?.gbkByteLength(): Int {
    if (isNullOrEmpty())
        return 0
    return this!!.toByteArray(Charset.forName("GBK")).size
}

fun truncateToBytes(srcStr: String, max: Int): String {
    var substr = srcStr
    // Drops one char per pass; e.g. three Chinese chars (6 GBK bytes) with max 4 end as two.
    while (substr.gbkByteLength() > max) {
        substr = substr.substring(0, substr.length - 1)
    }
    return substr
}
