/*
 * Gives the platform's graphics Insets class a second name, not a new type.
 */
package J

typealias InsetValues = android.graphics.Insets
