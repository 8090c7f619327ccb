/*
 * Keeps a window callback and the toolbar, wrapped in a Wrapper instance.
 */
package k

import android.view.Window
import android.widget.Toolbar

class ToolbarMenuHost(toolbar: Toolbar, @JvmField val windowCallback: Window.Callback) {
    @JvmField
    val toolbarWrapper = Wrapper(toolbar)

    class Wrapper(@JvmField val toolbar: Toolbar)
}
