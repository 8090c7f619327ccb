// Stand-in for the ad service's overlay event: its code (zza) and session id (zzb).
package com.google.android.gms.internal.ads

class zzfru(private val code: Int, private val sessionId: String?) {
    fun zza() = code

    fun zzb() = sessionId
}
