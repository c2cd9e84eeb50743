/*
 * Handles a failure by printing the throwable's stack trace and returning.
 */
package com.garnevio.xiangyue.privetix

class PairButtonInfoError {
    suspend operator fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
