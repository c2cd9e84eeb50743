package com.garnevio.xiangyue.rmbasecomponent.utils

/** A failed answer of the server: its dm_error code and error_msg. */
class CodeException(val code: Int, message: String?) : Exception(message)
