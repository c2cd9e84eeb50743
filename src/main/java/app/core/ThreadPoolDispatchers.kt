package app.core

import concurrent.pool.ExecutorHolder

import rx.Scheduler
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers

import java.util.concurrent.Executor

/**
 * 使用 ExecutorHolder 中的线程池作为调度器
 */
internal class ThreadPoolDispatchers : RxJavaSchedulersHook() {

    /**
     * The IO scheduler runs on the shared IO thread pool.
     */
    override fun getIOScheduler(): Scheduler {
         return Schedulers.from(ExecutorHolder.IO_POOL.get() as Executor)
    }

    /**
     * The computation scheduler runs on the computation pool.
     */
    override fun getComputationScheduler(): Scheduler {
         return Schedulers.from(ExecutorHolder.COMPUTATION_POOL.get() as Executor)
    }

}
