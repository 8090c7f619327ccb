package dispatch

import java.util.concurrent.Future

/**
 * Watches a job from a worker thread (TaskRunner kind 0) until the job has finished; an error of the
 * watch is handed back on the main thread.
 */
class JobMonitor(private val job: Future<*>) {
    @JvmField
    var worker: Thread? = null

    @JvmField
    var error: Throwable? = null

    fun isFinished() = job.isDone

    /**
     * Each call starts another worker thread and overwrites worker.
     */
    fun start() {
        val thread = Thread(TaskRunner(this, 0))
        worker = thread
        thread.start()
    }
}
