/*
 * Codec that turns values into JSON text and back, using the platform's org.json classes.
 */
package x3

import messaging.Codec

import org.json.JSONObject
import org.json.JSONTokener

/**
 * UTF-8 JSON text; maps decode as JSONObject and lists as JSONArray.
 */
class JsonCodec : Codec {
    override fun encode(message: Any?): ByteArray? {
        // Null encodes to no bytes, which decode turns back into null.
        if (message == null) {
            return null
        }
        val json = JSONObject.wrap(message)
        // A bare string is quoted so that it reads back as a string; every other value uses its
        // wrapped JSON text.
        return (if (json is String) JSONObject.quote(json) else json.toString()).toByteArray()
    }

    /**
     * nextValue reads one JSON value: an object, array, string, number, boolean or
     * JSONObject.NULL.
     */
    override fun decode(bytes: ByteArray?): Any? = bytes?.let { JSONTokener(String(it)).nextValue() }

    companion object {
        @JvmField
        val instance = JsonCodec()
    }
}
