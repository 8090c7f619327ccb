package emoji

import android.content.Context
import android.net.Uri

import common.Composite

/**
 * Loads the emoji font from fontSource (TaskRunner kind 21) and tells callback how it went.
 */
class FontLoader(@JvmField val context: Context, @JvmField val fontSource: (() -> FontResult)?) {
    @JvmField
    val lock = Any()

    @JvmField
    var callback: LoadCallback? = null

    /**
     * Throws when no fontSource was given.
     */
    fun fetchFonts(): FontResult = fontSource!!()

    fun cleanUp() {
        // Cleared under lock, so code holding lock sees the callback either set or null.
        synchronized(lock) {
            callback = null
        }
    }

    // Status 0 means the font was found at uri.
    class FontResult(@JvmField val status: Int, @JvmField val uri: Uri?)

    interface LoadCallback {
        fun onLoaded(repository: Composite)

        fun onFailed(error: Throwable?)
    }
}
