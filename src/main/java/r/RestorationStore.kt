package r

import O3.MessengerHost

import ui.MultiDispatcher

import w3.ChannelResult

import x3.MethodChannel
import x3.StandardCodec

/**
 * Restoration data shared with the other side over the flutter/restoration channel. With waitForData, a
 * get that comes before the data is answered once the data is provided.
 */
class RestorationStore(messenger: MessengerHost, @JvmField val waitForData: Boolean) {
    @JvmField
    var dataRequested = false

    @JvmField
    var dataProvided = false

    @JvmField
    var pendingResult: ChannelResult? = null

    @JvmField
    var data: ByteArray? = null

    init {
        // Calls on the channel go to MultiDispatcher kind 0 with this store.
        MethodChannel(messenger, "flutter/restoration", StandardCodec.instance).setMethodCallHandler(MultiDispatcher(this, 0))
    }

    fun provideData(bytes: ByteArray?) {
        data = bytes
        dataProvided = true
        // Answers a get that waited for data, then clears it so it is answered only once.
        pendingResult?.success(packData(bytes))
        pendingResult = null
    }

    companion object {
        @JvmStatic
        fun packData(bytes: ByteArray?): Map<String, Any?> = hashMapOf("enabled" to true, "data" to bytes)
    }
}
