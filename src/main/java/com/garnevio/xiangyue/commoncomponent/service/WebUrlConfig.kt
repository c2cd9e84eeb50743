package com.garnevio.xiangyue.commoncomponent.service

/**
 * Pages of the help site that the app links to.
 */
object WebUrlConfig {
    object Urls {
        const val userAgreementUrl = "https://help.example/about-us-answer/index.html?appid=YOUR_APP_ID&id=3"
        const val privacyPolicyUrl = "https://help.example/about-us-answer/index.html?appid=YOUR_APP_ID&id=2"
        const val customerServiceUrl = "https://help.example/about-us-answer/index.html?appid=YOUR_APP_ID&id=1"
    }
}
