package app.common.event

/**
 * One app-wide EventBus message: [tag] says what happened, [extraString] carries its one value.
 */
data class EventMessage(val tag: String, val extraString: String)
