package posting

import android.app.Application

import recreate.RecreateCallbacks

/**
 * Kind 3 hands the token in second to the callbacks in first; kind 4 unregisters the callbacks in second
 * from the application in first.
 */
class PairRunnable(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int, @JvmField val flag: Boolean) : Runnable {
    override fun run() {
        // Other kinds do nothing; a wrong type in first or second throws.
        when (kind) {
            3 -> (first as RecreateCallbacks).token = second
            4 -> (first as Application).unregisterActivityLifecycleCallbacks(second as RecreateCallbacks)
        }
    }
}
