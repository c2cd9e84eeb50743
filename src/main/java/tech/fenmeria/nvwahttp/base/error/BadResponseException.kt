package tech.fenmeria.nvwahttp.base.error

/**
 * A response, or a request part, that is not of the form the caller expects.
 */
class BadResponseException(message: String, cause: Throwable? = null) : Exception(message, cause)
