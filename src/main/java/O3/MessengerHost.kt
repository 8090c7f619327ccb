package O3

import messaging.Reply

/**
 * In-process message router: each channel name has one handler, which gets the message and a reply
 * for its answer. A channel with no handler answers null.
 */
class MessengerHost {
    private val handlers = HashMap<String, (ByteArray?, Reply) -> Unit>()

    // The enabled state of each task queue handle.
    @JvmField
    val enabledStates = HashMap<Any?, Boolean>()

    /**
     * A null handler removes the channel's handler; a new one replaces the old.
     */
    fun setHandler(channel: String, handler: ((ByteArray?, Reply) -> Unit)?) {
        if (handler == null) {
            handlers.remove(channel)
        } else {
            handlers[channel] = handler
        }
    }

    fun send(channel: String, message: ByteArray?, reply: Reply?) {
        // Without a reply the answer is dropped, so handlers always get a non-null reply.
        val answer = reply ?: Reply {}
        val handler = handlers[channel]
        if (handler == null) {
            answer.reply(null)
        } else {
            handler(message, answer)
        }
    }

    fun setEnabled(handle: Any?, value: Boolean) {
        enabledStates[handle] = value
    }
}
