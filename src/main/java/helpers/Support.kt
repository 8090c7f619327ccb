/*
 * The check function throws IllegalStateException with the message when its condition is false,
 * and readMetadata parses the table directory at the start of a font buffer.
 */
package helpers

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

object Support {
    @JvmStatic
    fun check(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }

    // The font's table directory: each table's tag mapped to its offset.
    @JvmStatic
    fun readMetadata(buffer: ByteBuffer): Map<String, Int> {
        // Duplicating keeps the caller's position and byte order; font fields are big-endian.
        val data = buffer.duplicate().order(ByteOrder.BIG_ENDIAN)
        val version = data.int
        // TrueType outlines (0x00010000) or CFF ("OTTO").
        if (version != 0x00010000 && version != 0x4F54544F) {
            throw IOException("Not an OpenType font")
        }
        // The table count is an unsigned 16-bit value, masked so counts above 32767 stay positive.
        val tableCount = data.short.toInt() and 0xffff
        data.position(12)
        val tables = LinkedHashMap<String, Int>()
        repeat(tableCount) {
            val tag = ByteArray(4)
            data.get(tag)
            // Skips the record's checksum; the int after the offset, its length, is skipped too.
            data.int
            tables[String(tag, Charsets.US_ASCII)] = data.int
            data.int
        }
        return tables
    }
}
