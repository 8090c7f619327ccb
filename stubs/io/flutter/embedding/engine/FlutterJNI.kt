// Stand-in for the engine's native interface: records each call it is told.
package io.flutter.embedding.engine

class FlutterJNI {
    @JvmField
    val calls = ArrayList<String>()

    /**
     * Only records the call, where the library's version calls into native code.
     */
    fun prefetchDefaultFontManager() {
        calls.add("prefetchDefaultFontManager")
    }
}
