package remote

import java.util.concurrent.ScheduledFuture

import logging.LogUtil

/**
 * Online state: 0 unknown, 1 waiting for the backend, 2 online, 3 offline. The listener is told each
 * state moved to.
 */
class OnlineTracker(private val listener: (Int) -> Unit) {
    @JvmField
    var timer: ScheduledFuture<*>? = null

    @JvmField
    var current = 0

    fun logMessage(msg: String) {
        // Level 3 logs as a warning; msg fills the %s.
        LogUtil.log(3, "OnlineStateTracker", "Could not reach the backend. %s", msg)
    }

    fun transitionTo(state: Int) {
        // current is set before the listener runs, so the listener reads the new state.
        current = state
        listener(state)
    }
}
