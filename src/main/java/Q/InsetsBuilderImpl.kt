package Q

import android.view.WindowInsets

import J.InsetValues

/**
 * Builds insets that copy the given ones with other system window insets.
 */
open class InsetsBuilderImpl(insets: WindowInsetsCompat) {
    /**
     * Starts from a copy of the given insets, so unset types keep their values.
     */
    private val builder = WindowInsets.Builder(insets.toWindowInsets())

    @Suppress("DEPRECATION")
    fun setSystemWindowInsets(values: InsetValues) {
        builder.setSystemWindowInsets(values)
    }

    fun build() = WindowInsetsCompat(builder.build())
}
