/*
 * Holds a stream's state, starting at Initial, its callbacks, and a handle to its scheduled health
 * check.
 */
package remote

import java.util.concurrent.ScheduledFuture

import scheduling.WorkQueue

import streams.StreamCallbacks

class StreamBase(@JvmField val queue: WorkQueue) {
    @JvmField
    var state = StreamState.Initial

    lateinit var observer: StreamCallbacks

    @JvmField
    var healthCheck: ScheduledFuture<*>? = null

    companion object {
        @JvmField
        val healthCheckDelay = 10_000L
    }
}
