/*
 * Reads the system window insets from the held platform WindowInsets.
 */
package Q

import android.view.WindowInsets

import J.InsetValues

class InsetsImpl(private val insets: WindowInsets) {
    @Suppress("DEPRECATION")
    fun getSystemWindowInsets(): InsetValues = insets.systemWindowInsets
}
