/*
 * Hands a Runnable directly to the computation scheduler, either now or after a delay. The
 * returned Disposable cancels the task if it has not run yet.
 */
package com.garnevio.xiangyue.base.utils.rx

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Runs work on RxJava's schedulers.
 */
object RxExecutors {

    /** The computation pool. */
    object Computation {
        @JvmStatic
        fun execute(task: Runnable): Disposable = Schedulers.computation().scheduleDirect(task)

        @JvmStatic
        fun delay(task: Runnable, delay: Long, unit: TimeUnit): Disposable =
            Schedulers.computation().scheduleDirect(task, delay, unit)
    }
}
