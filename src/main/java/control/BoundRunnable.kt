package control

import updates.UpdateTask

/**
 * Kind 12 performs the update of the manager in target.
 */
class BoundRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    /**
     * target must be an UpdateTask, or this throws ClassCastException.
     */
    override fun run() {
        (target as UpdateTask).perform()
    }
}
