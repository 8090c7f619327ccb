package r

import android.graphics.Rect
import android.view.View

import java.lang.reflect.Method

object ViewUtilsCompat {
    // View's hidden computeFitSystemWindows(Rect, Rect); null when the platform has none.
    @JvmField
    val computeFitSystemWindowsMethod: Method? = try {
        // Looked up once at class load; setAccessible is needed because the method is hidden.
        View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java).also { it.isAccessible = true }
    } catch (e: Exception) {
        null
    }
}
