/*
 * A single-thread scheduled executor whose factory records its thread, so verifyThread can check
 * the caller against it.
 */
package scheduling

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs its work on one worker thread.
 */
class WorkQueue {
    private var thread: Thread? = null

    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task).also { thread = it }
    }

    // Delay in milliseconds.
    fun schedule(kind: TimerKind, delay: Long, task: Runnable): ScheduledFuture<*> =
        executor.schedule(task, delay, TimeUnit.MILLISECONDS)

    /**
     * Throws IllegalStateException on any other thread, and also before the first task, because
     * the executor starts its thread lazily.
     */
    fun verifyThread() {
        check(Thread.currentThread() === thread) { "Not on the work queue's thread" }
    }
}
