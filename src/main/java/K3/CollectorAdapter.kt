package K3

import v4.FlowCollector

/**
 * Kind 1 passes each value on downstream.
 */
class CollectorAdapter(private val downstream: FlowCollector<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    /**
     * Values pass unchanged and in order; a suspended downstream suspends this emit.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
