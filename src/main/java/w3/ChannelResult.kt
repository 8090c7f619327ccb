/*
 * Three ways a call answers; MethodChannel sends them as [value], [code, message, details] or
 * null.
 */
package w3

interface ChannelResult {
    fun success(value: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
