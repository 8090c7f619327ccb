/*
 * A HashMap from strings to ints, built with a chosen initial capacity.
 */
package n3

class ConstantMap(initialCapacity: Int) : HashMap<String, Int>(initialCapacity)
