/*
 * Adds nothing to InsetsBuilderImpl; building works exactly as in the base class.
 */
package Q

class InsetsBuilderApi20(insets: WindowInsetsCompat) : InsetsBuilderImpl(insets)
