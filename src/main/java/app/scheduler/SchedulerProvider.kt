/*
 * Lets callers get their four RxJava schedulers from whichever implementation they hold.
 */
package app.scheduler

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun mainThread2(): Scheduler
    fun computation2(): Scheduler
    fun single2(): Scheduler
    fun io2(): Scheduler
}
