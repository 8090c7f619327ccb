package local

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import auth.UserKey

import Q2.TaskRunner

import java.util.function.Consumer
import java.util.function.Supplier

import shared.MultiState

/**
 * SQLite persistence: creates its schema on the given database and hands out the per-user views over
 * it (mutation queue, index manager, overlay cache) and the document cache.
 */
class SqlStore(@JvmField val db: SQLiteDatabase) : TaskRunner {

    /**
     * Runs before documentCache is created; IF NOT EXISTS lets this run on every open of an
     * existing database without failing.
     */
    init {
        for (statement in SCHEMA) {
            db.execSQL(statement)
        }
    }

    /**
     * Initialized after the schema exists, because Kotlin runs initializers in declaration order.
     */
    @JvmField
    val documentCache = DocumentStore(this)

    fun query(sql: String) = Query(sql)

    inner class Query(private val sql: String) {
        fun openCursor(): Cursor = db.rawQuery(sql, null)

        fun forEachRow(consumer: Consumer<Cursor>) {
            // The cursor is closed even when the consumer throws.
            openCursor().use { cursor ->
                while (cursor.moveToNext()) {
                    consumer.accept(cursor)
                }
            }
        }
    }

    fun execute(sql: String, vararg args: Any?) {
        // args are bound as parameters, not spliced into the SQL.
        db.execSQL(sql, args)
    }

    // The body's value is returned once the transaction is committed; a throwing body rolls it back.
    fun <T> runTransaction(name: String, body: Supplier<T>): T {
        db.beginTransaction()
        try {
            val result = body.get()
            // Marked only after body returns; with nested transactions, an unmarked inner one
            // rolls back the outer.
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    override fun runNamed(name: String, task: Runnable) {
        runTransaction(name) { task.run() }
    }

    fun mutationQueue(user: UserKey, indexManager: Any?) = MultiState(this, indexManager, user)

    /**
     * INSERT OR IGNORE makes re-indexing a key a no-op for the same user.
     */
    fun indexManager(user: UserKey): (String) -> Unit = { key ->
        execute("INSERT OR IGNORE INTO index_entries (uid, key) VALUES (?, ?)", user.uid, key)
    }

    /**
     * INSERT OR REPLACE keeps one overlay per user and key, the latest value winning.
     */
    fun overlayCache(user: UserKey): (String, String?) -> Unit = { key, value ->
        execute("INSERT OR REPLACE INTO document_overlays (uid, key, value) VALUES (?, ?, ?)", user.uid, key, value)
    }

    companion object {
        // Each write of a batch is one mutations row; a null value deletes the document.
        private val SCHEMA = arrayOf(
            "CREATE TABLE IF NOT EXISTS data_migrations (migration_name TEXT PRIMARY KEY)",
            "CREATE TABLE IF NOT EXISTS mutation_queues (uid TEXT PRIMARY KEY)",
            "CREATE TABLE IF NOT EXISTS mutations (uid TEXT, batch_id INTEGER, key TEXT, value TEXT)",
            "CREATE TABLE IF NOT EXISTS documents (key TEXT PRIMARY KEY, value TEXT)",
            "CREATE TABLE IF NOT EXISTS document_overlays (uid TEXT, key TEXT, value TEXT, PRIMARY KEY (uid, key))",
            "CREATE TABLE IF NOT EXISTS index_entries (uid TEXT, key TEXT, PRIMARY KEY (uid, key))",
            "CREATE TABLE IF NOT EXISTS target_documents (target_id INTEGER, key TEXT)",
        )
    }
}
