package app.net.result

/** The state of a [ResState] as the props screens match it (`when (res.state) { is ExchangeFailed -> ... }`). */
sealed class ExchangeState

/** The request is running. */
object ExchangeLoading : ExchangeState()

/** The request is done (with its data, or with none). */
object ExchangeSucceeded : ExchangeState()

/** The request failed. */
object ExchangeFailed : ExchangeState()
