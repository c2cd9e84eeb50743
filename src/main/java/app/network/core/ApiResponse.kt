/*
 * Gson-mapped response envelope: the JSON field dm_error fills code, error_msg fills errorMsg, and
 * data holds the typed payload.
 */
package app.network.core

import com.google.gson.annotations.SerializedName

open class ApiResponse<T> {
    /**
     * API返回中code 说明了处理结果：0为正常返回，其他值为错误返回
     */
    @SerializedName("dm_error")
    var code: Int = 0
    /**
     * 业务数据
     */
    var data: T? = null
    /**
     * API 返回的错误信息
     */
    @SerializedName("error_msg")
    var errorMsg: String? = null

    /**
     * code 为 0 时表示请求成功
     */
    fun isSuccess() = code == 0

    /**
     * Returns an empty string rather than null when no message was sent.
     */
    fun getErrorMessage(): String {
        return if (errorMsg == null) {
            ""
        } else {
            "$errorMsg"
        }
    }
}
