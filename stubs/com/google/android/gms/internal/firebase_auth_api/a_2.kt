// Stand-in for the sign-in library's map helper: f gives the map's value for a key.
package com.google.android.gms.internal.firebase_auth_api

object a_2 {
    @JvmStatic
    fun f(map: Map<*, *>, key: Any?): Any? = map[key]
}
