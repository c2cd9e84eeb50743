package app.main.core.common.user.event

/**
 * Posted on the EventBus when the moments square reloads, for the screens that show moments to refresh theirs.
 */
class RefreshMomentsEvent
