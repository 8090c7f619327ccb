// Stand-in for the lifecycle events, each with the state it moves to (0 destroyed, 1 created, 2 started,
// 3 resumed).
package androidx.lifecycle

abstract class Lifecycle {
    enum class Event(@JvmField val stateAfter: Int) {
        /**
         * The library's Event gives a Lifecycle.State through getTargetState. Here it is a plain
         * int.
         */
        ON_CREATE(1),
        ON_START(2),
        ON_RESUME(3),
        ON_PAUSE(2),
        ON_STOP(1),
        ON_DESTROY(0),
    }
}
