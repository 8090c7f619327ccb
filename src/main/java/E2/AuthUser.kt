/*
 * Wraps one user's uid string; the class adds no behavior.
 */
package E2

class AuthUser(@JvmField val uid: String)
