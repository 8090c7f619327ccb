package mutation

/**
 * One mutation batch: the value it writes to each key, null for a delete.
 */
class BatchRecord(@JvmField val writes: Map<String, String?>) {
    /**
     * Includes deleted keys, since deletes are null values in writes.
     */
    fun keys(): Set<String> = writes.keys
}
