/*
 * A task with a single run method that takes and returns nothing.
 */
package Q2

interface BackgroundTask {
    fun run()
}
