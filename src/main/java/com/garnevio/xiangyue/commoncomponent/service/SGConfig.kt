package com.garnevio.xiangyue.commoncomponent.service

import app.jump.service.ServiceConfig

/** The app's settings as the recharge screen names them: its H5 pages, from the service info. */
object SGConfig {
    object H5 {
        val RM_H5_RECHARGE_POLICY: String
            get() = ServiceConfig.H5Urls.rechargeAgreementUrl
        val RM_H5_HELP_FEEDBACK: String
            get() = ServiceConfig.H5Urls.helpFeedbackUrl
        val RM_H5_CUSTOMER_SERVICE: String
            get() = ServiceConfig.H5Urls.rechargeCustomerServiceUrl
    }
}
