/*
 * Generic wrapper that adds a nullable, Gson-mapped data payload to BaseResponse.
 */
package api.response

import app.core.network.model.BaseResponse
import com.google.gson.annotations.SerializedName

class ApiResponse<T> : BaseResponse() {
    @SerializedName("data")
    val data: T? = null
}
