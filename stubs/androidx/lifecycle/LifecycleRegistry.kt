// Stand-in for a lifecycle registry: handleLifecycleEvent moves its state to the one the event leads to.
package androidx.lifecycle

class LifecycleRegistry {
    @JvmField
    var state = 0

    /**
     * Unlike the library, no observers are told and no main-thread check is made. The state is
     * only overwritten.
     */
    fun handleLifecycleEvent(event: Lifecycle.Event) {
        state = event.stateAfter
    }
}
