/*
 * Handles a failure by printing the throwable's stack trace; nothing is rethrown or returned.
 */
package com.garnevio.xiangyue.torvaria.view.edit

class BindInviteCodeError {

    suspend operator fun invoke(e: Throwable) {
        e.printStackTrace()
    }

}
