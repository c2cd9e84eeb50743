/*
 * Supplies RxJava schedulers for the SchedulerProvider interface: main thread, computation, single
 * and io. Every method first passes the call to PatchProxy.proxy with the shared
 * changeQuickRedirect. When the proxy reports the call as supported, its result is returned;
 * otherwise the method returns the standard RxJava or RxAndroid scheduler.
 */
package app.scheduler

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppSchedulers : SchedulerProvider {
    companion object {
        // hook through which a hotfix patch redirects calls
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun mainThread2(): Scheduler {
        // The empty argument and parameter-type arrays match this no-argument method. false marks
        // it as an instance call, and Scheduler::class.java is the expected return type.
        val result: PatchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            6993,
            arrayOf<Class<*>?>(),
            Scheduler::class.java
        )
        // The cast trusts the redirect's result; a value that is not a Scheduler throws
        // ClassCastException here.
        if (result.isSupported) {
            return result.result as Scheduler
        }
        return AndroidSchedulers.mainThread()
    }

    override fun computation2(): Scheduler {
        val result: PatchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            6990,
            arrayOf<Class<*>?>(),
            Scheduler::class.java
        )
        if (result.isSupported) {
            return result.result as Scheduler
        }
        // A shared pool sized to the CPU count, for CPU-bound work.
        return Schedulers.computation()
    }

    override fun single2(): Scheduler {
        val result: PatchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            6992,
            arrayOf<Class<*>?>(),
            Scheduler::class.java
        )
        if (result.isSupported) {
            return result.result as Scheduler
        }
        // One shared thread, so queued work runs in order.
        return Schedulers.single()
    }

    override fun io2(): Scheduler {
        val result: PatchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            6991,
            arrayOf<Class<*>?>(),
            Scheduler::class.java
        )
        if (result.isSupported) {
            return result.result as Scheduler
        }
        // A pool that grows on demand, for blocking I/O.
        return Schedulers.io()
    }
}
