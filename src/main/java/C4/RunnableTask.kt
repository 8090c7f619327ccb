package C4

import dispatch.TaskRunner

import migration.MigrationTask

import ui.MultiDispatcher

/**
 * Kind 9 runs the BUILD_OVERLAYS migration (TaskRunner kind 9) on the store of the dispatcher in target.
 */
class RunnableTask(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    /**
     * The migration task gets the dispatcher's own target, not the dispatcher.
     */
    override fun run() {
        TaskRunner(MigrationTask((target as MultiDispatcher).target), 9).run()
    }
}
