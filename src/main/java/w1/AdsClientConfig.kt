/*
 * Process-wide ads flags: instance.flags answers each zzbbp flag's set value, or the flag's
 * defaultValue until one is set.
 */
package w1

import com.google.android.gms.internal.ads.zzbbp

class AdsClientConfig {
    @JvmField
    val flags = FlagValues()

    // Each flag's value: its default until it is set.
    class FlagValues {
        private val values = HashMap<zzbbp, Any?>()

        // The key's presence decides, so a flag set to null answers null, not its default.
        fun zzb(flag: zzbbp): Any? = if (flag in values) values[flag] else flag.defaultValue

        fun set(flag: zzbbp, value: Any?) {
            values[flag] = value
        }
    }

    companion object {
        @JvmField
        val instance = AdsClientConfig()
    }
}
