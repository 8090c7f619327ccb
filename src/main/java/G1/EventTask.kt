package G1

import O3.OverlayEventHandler

/**
 * Kind 20 sends the event name with its arguments on the overlay handler's channel.
 */
class EventTask(@JvmField val target: Any?, @JvmField val name: String, @JvmField val args: Map<String, Any?>, @JvmField val kind: Int) : Runnable {
    /**
     * target must be an OverlayEventHandler, or this throws ClassCastException.
     */
    override fun run() {
        (target as OverlayEventHandler).channel.invokeMethod(name, args)
    }
}
