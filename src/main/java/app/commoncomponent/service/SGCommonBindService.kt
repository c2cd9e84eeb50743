package app.commoncomponent.service

/** The common service's binding side, offered by the same SGCommonServiceImpl (app.common's Koin module). */
interface SGCommonBindService
