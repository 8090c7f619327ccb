/*
 * Messenger holder that InstanceTracker takes; its codec supplier yields StandardCodec.instance on
 * each call.
 */
package webview

import java.util.function.Supplier

import O3.MessengerHost

import x3.StandardCodec

class InstanceManagerApi(@JvmField val messenger: MessengerHost) {
    companion object {
        @JvmField
        val codec = Supplier<Any> { StandardCodec.instance }
    }
}
