// Stand-in for the ad service's executors; zzf runs each task at once on the calling thread.
package com.google.android.gms.internal.ads

import java.util.concurrent.Executor

object zzbza {
    @JvmField
    val zzf = Executor { it.run() }
}
