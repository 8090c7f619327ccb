package local

/**
 * Garbage collection limits: documents are collected only once there are more than documentLimit.
 */
class GcParams(@JvmField val documentLimit: Long) {
    companion object {
        /**
         * Milliseconds between regular collections: 300_000 is five minutes.
         */
        @JvmField
        val regularDelay = 300_000L
    }
}
