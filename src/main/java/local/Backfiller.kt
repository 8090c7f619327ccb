package local

/**
 * Index backfill over the persistence; TaskRunner kind 7 runs it and schedules the next pass.
 */
class Backfiller(@JvmField val persistence: SqlStore) {

    // Indexes every document that has no index entry yet and returns how many entries it wrote.
    fun backfill(): Int = persistence.db.compileStatement(
        "INSERT INTO index_entries (uid, key) SELECT '', key FROM documents WHERE key NOT IN (SELECT key FROM index_entries)",
    ).use { it.executeUpdateDelete() }

    companion object {
        /**
         * Milliseconds between backfill passes: 60_000 is one minute.
         */
        @JvmField
        val delay = 60_000L
    }
}
