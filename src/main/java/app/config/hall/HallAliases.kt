package app.config.hall

/** The hall tab's helpers under the names HallHomeFragment gives them. */
typealias FemaleSelectCallback = HallTagsCallback

typealias SendChatListenerImpl = HallCountChangeListener

typealias MatchSvgaParseCompletion = SvgaPlayCallback

typealias SayHiCountDownObserver = SayHiObserver
