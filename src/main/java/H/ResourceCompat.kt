/*
 * Reads a color resource through the context's own getColor call.
 */
package H

import android.content.Context

object ResourceCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = context.getColor(id)
}
