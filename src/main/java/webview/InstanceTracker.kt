package webview

import android.os.Handler
import android.os.Looper

import dispatch.TaskRunner

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * Instances shared with the other side by id. Every cleanupInterval ms the main looper runs the cleanup
 * (TaskRunner kind 5), which drops collected instances and tells the other side to release them.
 */
class InstanceTracker(api: InstanceManagerApi) {
    @JvmField
    var stopped = false

    @JvmField
    val referenceQueue = ReferenceQueue<Any>()

    @JvmField
    val referenceIds = HashMap<WeakReference<Any>, Long>()

    @JvmField
    val strongInstances = HashMap<Long, Any>()

    @JvmField
    val weakInstances = HashMap<Long, WeakReference<Any>>()

    @JvmField
    val listener = lazyOf(api)

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val cleanupTask = TaskRunner(this, 5)

    @JvmField
    val cleanupInterval = 3000L

    private var nextId = 0L

    init {
        // Cleanup is scheduled at construction; stop cancels it.
        handler.postDelayed(cleanupTask, cleanupInterval)
    }

    fun add(instance: Any): Long {
        // Ids start at 0 and only increase, so ids are not reused.
        val id = nextId++
        val reference = WeakReference(instance, referenceQueue)
        strongInstances[id] = instance
        weakInstances[id] = reference
        // Reverse map turns a queued reference back into its id.
        referenceIds[reference] = id
        return id
    }

    // Drops the strong reference; the instance stays known until it is collected.
    fun remove(id: Long): Any? = strongInstances.remove(id)

    fun stop() {
        handler.removeCallbacks(cleanupTask)
        // Once stopped, a direct run of cleanupTask neither releases nor reposts.
        stopped = true
    }
}
