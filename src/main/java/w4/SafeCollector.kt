package w4

import kotlin.coroutines.CoroutineContext

import v4.FlowCollector

/**
 * Passes values on to the collector until it is released.
 */
class SafeCollector<T>(private val collector: FlowCollector<T>, @JvmField val context: CoroutineContext) : FlowCollector<T> {
    private var released = false

    override suspend fun emit(value: T) {
        // After release, emit throws IllegalStateException instead of reaching the collector.
        check(!released) { "The collector was released" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        // One-way: nothing sets released back to false.
        released = true
    }
}
