/*
 * Receives each decoded call on a MethodChannel, together with the result that answers it.
 */
package x3

interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: MethodResult)
}
