/*
 * Labels the kinds of delayed work passed to WorkQueue.schedule.
 */
package scheduling

enum class TimerKind {
    INDEX_BACKFILL,
    GARBAGE_COLLECTION,
    HEALTH_CHECK_TIMEOUT,
}
