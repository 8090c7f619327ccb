package updates

import control.BoundRunnable

import dispatch.TaskRunner

import java.util.concurrent.Executor

import state.DispatchFlags

/**
 * Runs the caller's update on the executor: dispatch queues it (TaskRunner kind 12), the executor runs
 * BoundRunnable kind 12, which performs it; state tells whether one is queued or in flight.
 */
class StateManager(@JvmField val executor: Executor, private val update: Runnable) : UpdateTask, StateOwner {
    @JvmField
    val state = DispatchFlags()

    override val manager: StateManager
        get() = this

    fun dispatch() {
        state.queued = true
        TaskRunner(this, 12).run()
    }

    override fun perform() {
        // Queued ends as the run starts; inFlight then covers the run itself.
        state.queued = false
        state.inFlight = true
        try {
            update.run()
        } finally {
            // Reset in finally so an update that throws cannot leave inFlight true.
            state.inFlight = false
        }
    }
}
