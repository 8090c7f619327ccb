package updates

/**
 * An update waiting to be dispatched; pending is the posted runnable (TaskRunner kind 10) while it waits.
 */
class PendingUpdate(@JvmField val dispatcher: StateManager?) {
    /**
     * TaskRunner kind 10 clears this whether or not it dispatched.
     */
    @JvmField
    var pending: Runnable? = null
}
