// Stand-in for the ad service's overlay event listener.
package com.google.android.gms.internal.ads

interface zzfrv {
    fun zza(event: zzfru)
}
