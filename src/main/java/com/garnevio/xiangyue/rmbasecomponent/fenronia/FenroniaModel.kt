package com.garnevio.xiangyue.rmbasecomponent.fenronia

import java.io.Serializable

/**
 * The one-click login offer handed to the login and bind pages: this device's masked number, its
 * carrier and the carrier's protocol. Empty when the device has no number to offer.
 */
data class FenroniaModel(
    val number: String = "",
    val protocolName: String = "",
    val telecom: String = "",
    val protocolUrl: String = ""
) : Serializable
