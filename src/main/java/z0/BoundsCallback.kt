/*
 * Answers questions about a scrolled list: its range, its children and each child's decorated top
 * and bottom.
 */
package z0

import android.view.View

interface BoundsCallback {
    fun getScrollRange(): Int

    fun getChildCount(): Int

    fun getChildAt(pos: Int): View?

    fun getDecoratedTop(child: View): Int

    fun getDecoratedBottom(child: View): Int
}
