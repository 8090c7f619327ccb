/*
 * Wraps one platform WindowInsets: toWindowInsets returns that same object, and impl reads system
 * window insets from it.
 */
package Q

import android.view.View
import android.view.WindowInsets

class WindowInsetsCompat(private val insets: WindowInsets) {
    @JvmField
    val impl = InsetsImpl(insets)

    fun toWindowInsets(): WindowInsets = insets

    companion object {
        @JvmStatic
        fun toWindowInsetsCompat(insets: WindowInsets, view: View?) = WindowInsetsCompat(insets)
    }
}
