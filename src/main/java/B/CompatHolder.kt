package B

import android.content.ClipDescription
import android.net.Uri
import android.view.Window

import O2.SystemUiController

/**
 * Holds a content uri, its description and link uri before API 25; made with a window, it holds the
 * window's system UI controller, prepared on first use.
 */
class CompatHolder(@JvmField val uri: Uri?, @JvmField val description: ClipDescription?, @JvmField val linkUri: Uri?) {
    private var window: Window? = null

    @JvmField
    var uiController: SystemUiController? = null

    constructor(window: Window) : this(null, null, null) {
        this.window = window
    }

    /**
     * Built once, on first call; the three-value form has no window, so this throws there.
     */
    fun ensureReady() {
        if (uiController == null) {
            uiController = SystemUiController(window!!)
        }
    }
}
