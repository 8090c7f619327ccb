/*
 * Passes insets straight to the view's own onApplyWindowInsets and returns its result.
 */
package Q

import android.view.View
import android.view.WindowInsets

object InsetsDispatch {
    @JvmStatic
    fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets = view.onApplyWindowInsets(insets)
}
