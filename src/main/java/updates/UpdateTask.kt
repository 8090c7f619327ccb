/*
 * Work the executor runs; StateManager's perform clears queued, then runs the update.
 */
package updates

interface UpdateTask {
    fun perform()
}
