/*
 * An empty interface, so implementers gain no methods from it.
 */
package W2

interface CallReceiver
