package com.garnevio.xiangyue.repository.source.api

/** The banners of one place (the chat's banners): the banner list of that type. */
typealias BannerModel = BannerResult
