/*
 * Adds nothing to InsetsBuilderImpl; its building is the base class's own.
 */
package Q

class InsetsBuilderApi30(insets: WindowInsetsCompat) : InsetsBuilderImpl(insets)
