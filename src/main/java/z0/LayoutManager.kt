/*
 * Local name that makes LayoutManager the Android ViewGroup type.
 */
package z0

typealias LayoutManager = android.view.ViewGroup
