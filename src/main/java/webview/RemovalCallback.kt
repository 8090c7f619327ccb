package webview

import android.util.Log

import messaging.Reply

/**
 * Told the answer of removeStrongReference for one id: [null] on success, [code, message, details] on
 * an error, null when the other side did not answer.
 */
class RemovalCallback(@JvmField val id: Long) : Reply {
    override fun reply(message: Any?) {
        // Anything but a list of at most one element, null included, is logged.
        if (message !is List<*> || message.size > 1) {
            Log.e("InstanceTracker", "Failed to remove strong reference $id: $message")
        }
    }
}
