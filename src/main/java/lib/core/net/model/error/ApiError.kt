package lib.core.net.model.error

/** A failed request: the server's (or the client's) error code and the message to show. */
class ApiError(val errorCode: Int, val errorMessage: String?)
