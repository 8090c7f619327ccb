package w3

import n3.ConstantMap

import ui.MultiDispatcher

/**
 * Mouse cursor plugin: the cursor channel's dispatcher forwards to it and sets cursors on cursorDelegate.
 */
class CursorPlugin(dispatcher: MultiDispatcher, @JvmField val cursorDelegate: Any?) {
    init {
        // Replaces any earlier target of the dispatcher with this plugin.
        dispatcher.target = this
    }

    companion object {
        // Cursor kind name to pointer icon type, built on first use.
        @JvmField
        var systemCursorKinds: ConstantMap? = null
    }
}
