package callbacks

import dispatch.JobMonitor

/**
 * Posted for the JobMonitor in target: kind 2 clears the flag array in arg once the job has finished;
 * kind 3 hands the monitor the Throwable in arg.
 */
class PostedAction(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : Runnable {
    override fun run() {
        val monitor = target as JobMonitor
        when (kind) {
            // Only a finished job clears the flag; otherwise it is left as it was.
            2 -> if (monitor.isFinished()) {
                (arg as BooleanArray)[0] = false
            }
            // Overwrites any earlier error.
            3 -> monitor.error = arg as Throwable
        }
    }
}
