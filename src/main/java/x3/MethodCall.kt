/*
 * One decoded call, made by MethodChannel from the list [method, arguments].
 */
package x3

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
