// Stand-in for the engine's platform view texture: records each value e is told.
package io.flutter.plugin.platform

class q_2 {
    @JvmField
    val values = ArrayList<Boolean>()

    fun e(value: Boolean) {
        values.add(value)
    }
}
