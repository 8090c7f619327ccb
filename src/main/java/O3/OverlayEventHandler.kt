package O3

import x3.MethodChannel

/**
 * The ad overlay session; its events go out on channel.
 */
class OverlayEventHandler(@JvmField val channel: MethodChannel) {
    @JvmField
    var sessionId: String? = null

    @JvmField
    var sessionData: Any? = null

    /**
     * active starts false; sessionId and sessionData start null.
     */
    @JvmField
    var active = false
}
