// Stand-in for the outside tasks library's Task: a result that completes once and tells each listener on its executor.
package com.google.android.gms.tasks

import java.util.concurrent.Executor
import java.util.function.Consumer

class Task<T> {
    private val listeners = ArrayList<Runnable>()

    var isComplete = false
        private set
    /**
     * Before completion or after failure this reads null, whereas the Play services Task's
     * getResult throws.
     */
    var result: T? = null
        private set
    var exception: Exception? = null
        private set

    val isSuccessful: Boolean
        get() = isComplete && exception == null

    fun addOnCompleteListener(executor: Executor, listener: Consumer<Task<T>>): Task<T> {
        val call = Runnable { executor.execute { listener.accept(this) } }
        synchronized(this) {
            if (!isComplete) {
                listeners.add(call)
                return this
            }
        }
        call.run()
        return this
    }

    fun complete(value: T?, error: Exception?) {
        synchronized(this) {
            check(!isComplete) { "Task is already complete" }
            result = value
            exception = error
            isComplete = true
        }
        listeners.forEach { it.run() }
        listeners.clear()
    }
}
