/*
 * Wraps the view's root window insets, giving null when the view has none.
 */
package Q

import android.view.View

object RootInsetsCompat {
    @JvmStatic
    fun getRootWindowInsets(view: View): WindowInsetsCompat? =
        view.rootWindowInsets?.let { WindowInsetsCompat.toWindowInsetsCompat(it, view) }
}
