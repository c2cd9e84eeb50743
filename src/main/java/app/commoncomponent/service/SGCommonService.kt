package app.commoncomponent.service

/** The common service that app.common's Koin module offers (SGCommonServiceImpl); no caller asks more of it yet. */
interface SGCommonService
