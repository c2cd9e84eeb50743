package app.event.model

/** A withdrawal went through: the screens that show the points balance reload it. */
class WithdrawSuccessEvent
