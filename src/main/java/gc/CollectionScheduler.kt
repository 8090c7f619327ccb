/*
 * State for scheduling garbage collection of a DocumentStore on a WorkQueue: whether it has
 * started and the pending scheduled run.
 */
package gc

import java.util.concurrent.ScheduledFuture

import local.DocumentStore
import local.GcParams

import scheduling.WorkQueue

class CollectionScheduler(@JvmField val store: DocumentStore, @JvmField val params: GcParams, @JvmField val queue: WorkQueue) {
    @JvmField
    var started = false

    @JvmField
    var pendingRun: ScheduledFuture<*>? = null
}
