/*
 * A single-method interface for an answer, so a lambda can serve as one.
 */
package messaging

fun interface Reply {
    fun reply(message: Any?)
}
