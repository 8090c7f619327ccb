/*
 * Converts messages to nullable byte arrays and back; Composite.send uses both directions.
 */
package messaging

interface Codec {
    fun encode(message: Any?): ByteArray?

    fun decode(bytes: ByteArray?): Any?
}
