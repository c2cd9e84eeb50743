/*
 * Runs the detection tasks described by one config model one after another on a scheduled
 * executor. detect builds a linked chain of up to four tasks, and executeSchedule schedules a
 * DetectRunnable one second later for the next task. That task's callback, on interrupt or finish,
 * calls executeSchedule again, so a task starts only after the previous one reports back. A
 * volatile stop flag is checked before each step, and the chain's onFinish runs when the tasks run
 * out or the flag is seen.
 */
package radar.detect

import app.radar.base.BaseDetectTask
import app.radar.base.TaskCallback
import app.icmp.IcmpPingTask
import app.metrics.HttpDetectTask
import app.radar.scheduler.SchedulerProvider
import app.tcpping.TcpPingTask
import app.traceroute2.TraceRouteTask
import app.log.Logger2
import radar.model.RadarConfigModel
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 真正执行定时拨测的执行器
 */
class RadarDetectExecutor(
    private val scheduler: ScheduledExecutorService = SchedulerProvider.default()) {

    /**
     * Nothing resets this to false, so after stop() every later detect call finishes at once
     * without running tasks.
     */
    @Volatile
    private var isStop = false

    /**
     * Set just before a task starts and cleared by its callback, so stop() can reach whichever
     * task is running.
     */
    @Volatile
    private var currentExecutedTask: BaseDetectTask<*>? = null

    /**
     * 开始真正的拨测执行
     * @param configModel 拨测探测的配置
     * @param onFinish 探测执行完成的回调
     */
    fun detect(configModel: RadarConfigModel, onFinish: () -> Unit) {
        Logger2.e(TAG, "执行拨测, 配置=${configModel}")
        // A disabled config finishes at once without building any tasks.
        if (!configModel.enable) {
            onFinish()
            return
        }

        if (isStop) {
            Logger2.e(TAG, "停止拨测执行, 配置=${configModel}")
            onFinish()
            return
        }

        val taskChain = generateTaskChain(configModel)
        // The start time is taken once here and passed to every task's detector as a string, so
        // all tasks of one run share it.
        executeSchedule(taskChain.iterator(),0, System.currentTimeMillis()){
            Logger2.e(TAG, "拨测任务已经完成")
            onFinish()
        }
    }

    fun stop() {
        isStop = true
        // The flag is set before the task is stopped, so the task's callback reaches
        // executeSchedule with isStop true and ends the chain instead of scheduling the next task.
        currentExecutedTask?.stop()
    }

    private fun executeSchedule(iterator: Iterator<BaseDetectTask<*>>,
                                interval: Long, firstStartTime: Long,
                                onFinish: () -> Unit) {
        // A config with no sub-configs gives an empty chain, which finishes here without
        // scheduling anything.
        if (!iterator.hasNext()){
            onFinish()
            return
        }

        if (isStop) {
            Logger2.e(TAG, "终止拨测执行")
            onFinish()
            return
        }

        val taskRunnable = DetectRunnable(this, iterator, interval, firstStartTime, onFinish)
        // The delay is fixed at one second: with three tasks, the first starts about 1s after
        // detect, and each later one about 1s after the previous callback.
        scheduler.schedule(taskRunnable, 1, TimeUnit.SECONDS)
    }

    private fun generateTaskChain(configModel: RadarConfigModel): TaskChain {
        // 生成0 - n个拨测任务并组成链表

        val result = TaskChain()

        // 每种拨测任务，都只能启动一个来执行
        val groupId = configModel.lannoVexName ?: ""

        // The order of these blocks sets the run order: ICMP, TCP, HTTP, then trace route. Each
        // absent sub-config is skipped.
        configModel.icmpPingConfigModel?.let {
            result.add(IcmpPingTask(it, groupId, scheduler))
        }

        configModel.tcpPingConfigModel?.let {
            result.add(TcpPingTask(it, groupId, scheduler))
        }

        configModel.httpPingConfigModel?.let {
            result.add(HttpDetectTask(it, groupId, scheduler))
        }

        configModel.traceRouteConfigModel?.let {
            result.add(TraceRouteTask(it, groupId, scheduler))
        }

        return result
    }

    companion object {
        private const val TAG = "LuBanRadar"
    }

    /**
     * 拨测任务链表
     */
    private class TaskChain : Iterable<BaseDetectTask<*>> {
        class TaskNode (
            var task: BaseDetectTask<*>,
            var next: TaskNode?
        )

        private var head: TaskNode? = null
        private var tail: TaskNode? = null

        var size: Int = 0
            private set

        /**
         * Appends at the tail, so tasks run in insertion order.
         */
        fun add(task: BaseDetectTask<*>) {
            val node = TaskNode(task, null)
            if (head == null) {
                head = node
                tail = node
            }else {
                tail!!.next = node
                tail = node
            }

            size += 1
        }

        /**
         * Each call returns a fresh iterator with its own cursor starting at head, so iterating
         * does not change the chain.
         */
        override fun iterator(): Iterator<BaseDetectTask<*>> {
            return ChainIterator(head)
        }

        fun reset() {
            head = null
            tail = null
            size = 0
        }

        private class ChainIterator(var current : TaskNode?) : Iterator<BaseDetectTask<*>> {
            override fun hasNext(): Boolean {
                return current != null
            }

            override fun next(): BaseDetectTask<*> {
                // Throws when called after the last node. Callers must check hasNext first.
                val node = current
                    ?: throw IllegalArgumentException("已经没有更多了，请先通过hasNext判断是否有更多任务")
                val task =  node.task
                current = node.next
                return task
            }
        }
    }

    /**
     * 拨测任务的执行
     */
    private class DetectRunnable(val executor: RadarDetectExecutor,
                                 val taskIterator: Iterator<BaseDetectTask<*>>,
                                 val interval: Long,
                                 val firstStartTime: Long,
                                 val onFinish: () -> Unit) : Runnable {

        override fun run() {
            // Checked again because stop() may be called during the one-second delay.
            if (executor.isStop) {
                Logger2.e(TAG, "终止拨测执行")
                onFinish()
                return
            }
            // This cannot be past the end, because executeSchedule schedules only after hasNext
            // returned true, and only this line advances the iterator.
            val task = taskIterator.next()

            executor.currentExecutedTask = task
            Logger2.e(TAG, "开始执行${task.type()} 类型的拨测任务")
            task.detector(firstStartTime.toString(), DetectTaskCallback(this, task))
        }
    }

    /**
     * 拨测任务回调
     */
    private class DetectTaskCallback(private val step: DetectRunnable,
                                     private val task: BaseDetectTask<*>) : TaskCallback {

        /**
         * An interrupt still moves on to the next task, so one failing task does not cancel the
         * rest of the chain.
         */
        override fun onInterrupt(msg: String) {
            step.executor.currentExecutedTask = null
            Logger2.i(TAG, "${task.type()} 的拨测任务执行中断，因为：$msg")
            step.executor.executeSchedule(step.taskIterator, step.interval, step.firstStartTime, step.onFinish)
        }

        override fun onFinish() {
            step.executor.currentExecutedTask = null
            Logger2.e(TAG, "${task.type()} 类型的拨测任务已经全部执行完成")
            step.executor.executeSchedule(step.taskIterator, step.interval, step.firstStartTime, step.onFinish)
        }
    }
}
