package app.privetix.dialog

import api.response.ApiResponse

/** A response's payload under the say-hi dialog's name (its `data`). */
internal fun <T> ApiResponse<T>.getData(): T? = data
