/*
 * Identifies a user by uid, the key of that user's rows in SqlStore.
 */
package auth

class UserKey(@JvmField val uid: String)
