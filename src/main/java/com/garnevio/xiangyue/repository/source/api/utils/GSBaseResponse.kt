package com.garnevio.xiangyue.repository.source.api.utils

import api.response.ApiResponse

/**
 * The server's envelope for the repository's calls: dm_error (0 is success), error_msg and the payload under data,
 * the same envelope as [ApiResponse].
 */
typealias GSBaseResponse<T> = ApiResponse<T>
