package x3

import messaging.Codec

import O3.MessengerHost

import w3.ChannelResult

/**
 * Method calls on a named channel. A call travels as the list [method, arguments]; a success answers
 * [value], an error [code, message, details], and a method not implemented answers null.
 */
class MethodChannel(private val route: MessengerHost, private val name: String, private val codec: Codec) {

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        // A null handler passes route no handler for this name.
        route.setHandler(name, handler?.let {
            { message, reply ->
                val call = codec.decode(message) as List<*>
                // The message must decode to a list of at least two elements, or this throws.
                it.onMethodCall(MethodCall(call[0] as String, call[1]), object : ChannelResult {
                    override fun success(value: Any?) = reply.reply(codec.encode(listOf(value)))

                    override fun error(code: String, message: String?, details: Any?) =
                        reply.reply(codec.encode(listOf(code, message, details)))

                    // A null reply, not an encoded one, marks the method as not implemented.
                    override fun notImplemented() = reply.reply(null)
                })
            }
        })
    }

    fun invokeMethod(method: String, arguments: Any?) {
        // No reply callback is passed, so the caller sees no answer.
        route.send(name, codec.encode(listOf(method, arguments)), null)
    }
}
