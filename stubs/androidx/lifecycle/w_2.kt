// Stand-in for a lifecycle registry: e(event) moves its state to the one the event leads to.
package androidx.lifecycle

class w_2 {
    @JvmField
    var state = 0

    fun e(event: n_2) {
        state = event.stateAfter
    }
}
