package Q2

/**
 * SqlStore implements this by running each task in a SQLite transaction.
 */
interface TaskRunner {
    // Runs the task inside one transaction.
    fun runNamed(name: String, task: Runnable)
}
