package local

import android.database.Cursor

import java.util.function.Consumer

/**
 * Row consumer; kind 1 sets flags[0] when the row names the BUILD_OVERLAYS migration.
 */
class FlagSetter(@JvmField val flags: Array<Boolean>, @JvmField val kind: Int) : Consumer<Cursor> {
    override fun accept(row: Cursor) {
        // Never resets flags[0], so one matching row keeps it true.
        if (row.getString(0) == "BUILD_OVERLAYS") {
            flags[0] = true
        }
    }
}
