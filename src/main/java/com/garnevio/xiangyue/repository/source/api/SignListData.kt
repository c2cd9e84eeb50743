/*
 * Wraps a single sign_tab value and is Java-Serializable as a whole.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class SignListData(
    val sign_tab: SignTab
) : Serializable
