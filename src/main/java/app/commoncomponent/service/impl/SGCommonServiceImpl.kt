package app.commoncomponent.service.impl

import app.commoncomponent.service.SGCommonBindService
import app.commoncomponent.service.SGCommonService

/** One object for both common services: app.common's Koin module keeps it as a single and hands it out for each. */
class SGCommonServiceImpl : SGCommonService, SGCommonBindService
