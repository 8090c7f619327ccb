/*
 * Builds a mutable one-element ArrayList, even when the element is null.
 */
package lists

object Lists {
    @JvmStatic
    fun listOf(x: Any?): List<Any?> = arrayListOf(x)
}
