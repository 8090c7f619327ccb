/*
 * A callback that receives one result of type T from an intent sender.
 */
package h

interface ResultCallback<T> {
    fun onIntentSenderResult(result: T)
}
