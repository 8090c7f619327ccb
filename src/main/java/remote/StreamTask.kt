package remote

/**
 * Kind 1 is the health check: a stream still open when it fires is healthy.
 */
class StreamTask(@JvmField val stream: StreamBase, @JvmField val kind: Int) : Runnable {
    override fun run() {
        // Initial and Healthy streams are left as they are.
        if (stream.state == StreamState.Open) {
            stream.state = StreamState.Healthy
        }
    }
}
