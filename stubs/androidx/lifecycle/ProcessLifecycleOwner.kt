// Stand-in for the process lifecycle owner: started and resumed activity counts, whether pause and stop
// were sent, and its registry.
package androidx.lifecycle

/**
 * The constructor is public here, while the library gives its single instance only through get().
 */
class ProcessLifecycleOwner {
    @JvmField
    var startedCount = 0

    @JvmField
    var resumedCount = 0

    @JvmField
    var pauseSent = true

    @JvmField
    var stopSent = true

    @JvmField
    val registry = LifecycleRegistry()
}
