package app.network.constant

/**
 * 网络请求错误码
 */
object ErrorCodes {
    /**
     * 服务端返回结果不符合约定
     */
    const val ERROR_RESPONSE_INVALID = -510

    /**
     * 请求构建发送失败
     */
    const val ERROR_REQUEST_FAILED = -470
    /**
     * 未知错误，表示未正确取到网络层错误码
     */
    const val ERROR_UNKNOWN = -1
}
