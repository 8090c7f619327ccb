// Stand-in for the ad service's flag list; zzlx is the overlay flag, off by default.
package com.google.android.gms.internal.ads

object zzbby {
    @JvmField
    val zzlx = zzbbp(false)
}
