package app.core

import app.thread.ThreadPools

import l.h.B
import l.i.c_2
import l.pa

import java.util.concurrent.Executor

/**
 * 使用 ThreadPools 中的线程池作为调度器
 */
internal class ThreadPoolDispatchers : B() {

    /**
     * f() runs on the shared IO thread pool.
     */
    override fun f(): pa {
         return c_2.a(ThreadPools.IO_THREAD_POOL.get() as Executor)
    }

    /**
     * d() runs on the computation pool.
     */
    override fun d(): pa {
         return c_2.a(ThreadPools.COMPUTATION_THREAD_POOL.get() as Executor)
    }

}
