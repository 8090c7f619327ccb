/*
 * Codec that turns values into Java serialization bytes and back again.
 */
package x3

import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import messaging.Codec

/**
 * Binary codec for serializable values: null, numbers, strings, byte arrays, lists and maps.
 */
class StandardCodec : Codec {
    override fun encode(message: Any?): ByteArray? {
        // Null encodes to null rather than to a serialized null, and decode maps null back to
        // null.
        if (message == null) {
            return null
        }
        val bytes = ByteArrayOutputStream()
        // use closes the object stream, which flushes its buffered bytes into the array before
        // toByteArray reads it.
        ObjectOutputStream(bytes).use { it.writeObject(message) }
        return bytes.toByteArray()
    }

    /**
     * Non-null bytes must hold one serialized object; if they do not, readObject throws.
     */
    override fun decode(bytes: ByteArray?): Any? = bytes?.let { ObjectInputStream(it.inputStream()).use { input -> input.readObject() } }

    companion object {
        @JvmField
        val instance = StandardCodec()
    }
}
