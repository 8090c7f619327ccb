/*
 * Pairs a MessengerHost with a task queue handle of any type.
 */
package Q3

import O3.MessengerHost

class TaskQueueOwner(@JvmField val controller: MessengerHost, @JvmField val handle: Any?)
