/*
 * Adds nothing to InsetsBuilderImpl; it builds insets the same way.
 */
package Q

class InsetsBuilderApi29(insets: WindowInsetsCompat) : InsetsBuilderImpl(insets)
