/*
 * Extends ApiResponse with nullable response metadata, so subscribers can read values such as the
 * raw response string through getOriginStr.
 */
package app.net.rx.model

import app.network.core.ApiResponse
import app.network.core.ResponseMeta

public open class RxResponse<T : Any> : ApiResponse<T>() {
    private var meta: ResponseMeta? = null

    fun getMeta(): ResponseMeta? {
        return meta
    }

    fun setMeta(meta: ResponseMeta?) {
        this.meta = meta
    }

    fun getOriginStr(): String? {
        return meta?.originStr
    }
}
