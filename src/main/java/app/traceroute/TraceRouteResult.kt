package app.traceroute

/**
 * A trace's outcome: statusCode 0 with the hops as text in [message], or another code with [errorMessage].
 */
class TraceRouteResult(val statusCode: Int, val message: String, val errorMessage: String)
