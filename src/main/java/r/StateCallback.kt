/*
 * Receives page position changes and scroll state changes as integers.
 */
package r

interface StateCallback {
    fun onPageChanged(position: Int)

    fun onScrollStateChanged(newState: Int)
}
