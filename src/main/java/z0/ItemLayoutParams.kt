package z0

import android.graphics.Rect
import android.view.ViewGroup

/**
 * width and height go straight to MarginLayoutParams; margins start at zero.
 */
class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    // Space that item decorations take around the child.
    @JvmField
    val decorInsets = Rect()
}
