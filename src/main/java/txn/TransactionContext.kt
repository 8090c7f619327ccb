package txn

/**
 * Reads see the datastore and this transaction's own writes; the writes reach the datastore together
 * on commit.
 */
class TransactionContext(private val datastore: MutableMap<String, Any?>) {
    private val writes = LinkedHashMap<String, Any?>()

    /**
     * Checks membership, not null, so writing null hides the datastore value.
     */
    fun get(key: String): Any? = if (key in writes) writes[key] else datastore[key]

    fun set(key: String, value: Any?) {
        writes[key] = value
    }

    fun commit() {
        datastore.putAll(writes)
        writes.clear()
    }
}
