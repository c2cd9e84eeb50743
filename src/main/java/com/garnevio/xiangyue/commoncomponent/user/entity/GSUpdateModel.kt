package com.garnevio.xiangyue.commoncomponent.user.entity

/**
 * The newest app version the server offers: its version name, the APK's URL, how to update
 * (1 forced, 2 suggested) and the dialog's texts (blank ones fall back to the app's own).
 */
data class GSUpdateModel(
    val version: String? = null,
    val url: String = "",
    val mode: Int = 0,
    val title: String = "",
    val desc_html: String = "",
    val canceldesc: String? = null,
    val confirmdesc: String? = null
)
