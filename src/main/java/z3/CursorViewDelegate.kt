/*
 * View side that takes the PointerIcon chosen for a cursor kind.
 */
package z3

import android.view.PointerIcon

interface CursorViewDelegate {
    fun setPointerIcon(icon: PointerIcon?)
}
