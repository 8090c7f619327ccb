package common

import android.graphics.Typeface

import messaging.Codec
import messaging.Reply

import O3.MessengerHost

import shared.MultiState

/**
 * Several small objects behind one class. Kind 8 rebuilds a user's document overlays from
 * (documentCache, mutationQueue, overlayCache, indexManager); kind 21 is a message channel over
 * (messenger, name, codec, taskQueue); the two-value form is a loaded emoji font (typeface, metadata).
 */
class Composite(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int,
) {

    /**
     * The font form sets kind 0 and leaves third and fourth null.
     */
    constructor(typeface: Typeface?, metadata: Any?) : this(typeface, metadata, null, null, 0)

    // Saves the overlay of each given document that the user's batches write, the last write winning.
    @Suppress("UNCHECKED_CAST")
    fun recalculate(docs: Map<String, String?>) {
        val batches = (second as MultiState).batches()
        val saveOverlay = third as (String, String?) -> Unit
        val index = fourth as (String) -> Unit
        for (key in docs.keys) {
            // Batches come in id order, so lastOrNull picks the newest write; keys no batch writes
            // are skipped.
            val batch = batches.lastOrNull { key in it.writes } ?: continue
            // A delete's null value is saved as a null overlay.
            saveOverlay(key, batch.writes[key])
            index(key)
        }
    }

    // Encodes the message, sends it on the channel's name and decodes the answer for the reply.
    fun send(message: Any?, reply: Reply?) {
        // With a null reply the message is still sent, and the answer is ignored, not decoded.
        val codec = third as Codec
        (first as MessengerHost).send(second as String, codec.encode(message)) {
            reply?.reply(codec.decode(it as ByteArray?))
        }
    }
}
