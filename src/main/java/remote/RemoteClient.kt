package remote

/**
 * The documents the backend holds, by key.
 */
class RemoteClient {
    /**
     * Keyed by document key; values are untyped and may be null.
     */
    @JvmField
    val datastore = HashMap<String, Any?>()
}
