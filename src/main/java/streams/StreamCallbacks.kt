package streams

/**
 * A stream's observer, handed in by the stream's user.
 */
interface StreamCallbacks {
    /**
     * The stream this observer belongs to; TaskRunner kind 13 opens it.
     */
    val stream: Any?

    fun onOpen()
}
