// Stand-in for one of the ad service's flags, with its default value.
package com.google.android.gms.internal.ads

class zzbbp(@JvmField val defaultValue: Any?)
