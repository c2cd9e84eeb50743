/*
 * Reports a failure solely by printing the throwable's stack trace; nothing propagates.
 */
package com.garnevio.xiangyue.torvaria.view.edit

class GetMyVideoError {

    suspend operator fun invoke(e: Throwable) {
        e.printStackTrace()
    }

}
