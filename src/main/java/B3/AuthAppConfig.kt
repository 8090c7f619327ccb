/*
 * Holds an app name and an optional tenant id, nothing more.
 */
package B3

class AuthAppConfig(@JvmField val appName: String, @JvmField val tenantId: String?)
