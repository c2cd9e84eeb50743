/*
 * Takes a throwable and only prints its stack trace, without rethrowing it.
 */
package com.garnevio.xiangyue.torvaria.view.edit

class CheckInviteCodeError {

    suspend operator fun invoke(e: Throwable) {
        e.printStackTrace()
    }

}
