/*
 * Serves only the activateSystemCursor call, handing its kind argument to the target's
 * setCursorByName; every other method is answered as not implemented.
 */
package A4

import ui.MultiDispatcher

import x3.MethodCall
import x3.MethodCallHandler
import x3.MethodResult

/**
 * Kind 21 handles the mouse cursor channel for the dispatcher in target.
 */
class CallHandlerAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        if (call.method != "activateSystemCursor") {
            result.notImplemented()
            return
        }
        // A failed cast or a missing kind ends as an error result rather than a throw.
        try {
            (target as MultiDispatcher).setCursorByName((call.arguments as Map<*, *>)["kind"] as String)
            result.success(true)
        } catch (e: Exception) {
            result.error("error", "Error when setting cursors: " + e.message, null)
        }
    }
}
