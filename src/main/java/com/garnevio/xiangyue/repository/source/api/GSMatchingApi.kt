package com.garnevio.xiangyue.repository.source.api

/** The matching API under the name the order screen uses. */
typealias GSMatchingApi = app.finance.PairingApi
