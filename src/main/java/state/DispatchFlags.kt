/*
 * Flags StateManager sets: queued by dispatch, inFlight while perform runs the update.
 */
package state

class DispatchFlags {
    @JvmField
    var inFlight = false

    @JvmField
    var queued = false
}
