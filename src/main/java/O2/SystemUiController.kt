package O2

import android.view.View
import android.view.Window

class SystemUiController(private val window: Window) {
    // Hides the status and navigation bars (they come back on a swipe) or shows them again.
    @Suppress("DEPRECATION")
    fun setSystemUiHidden(hidden: Boolean) {
        window.decorView.systemUiVisibility = if (hidden) {
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            // Clearing all flags also drops the immersive mode set when hiding.
            View.SYSTEM_UI_FLAG_VISIBLE
        }
    }
}
