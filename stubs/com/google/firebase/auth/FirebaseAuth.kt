// Stand-in for the sign-in service: one instance per app, its tenant id, and the signed-in user
// (null until the caller signs one in by setting it).
package com.google.firebase.auth

import E2.AuthUser

/**
 * Takes any key as the app, where the library takes a FirebaseApp.
 */
class FirebaseAuth private constructor() {
    @JvmField
    var currentUser: AuthUser? = null

    @JvmField
    var tenantId: String? = null

    fun setTenantId(tenantId: String) {
        this.tenantId = tenantId
    }

    companion object {
        private val instances = HashMap<Any, FirebaseAuth>()

        @JvmStatic
        fun getInstance(app: Any): FirebaseAuth = synchronized(instances) { instances.getOrPut(app) { FirebaseAuth() } }
    }
}
