package callbacks

import android.database.DatabaseUtils

import com.google.android.gms.tasks.Task

import java.util.function.Consumer
import java.util.function.Supplier

import local.DocumentStore
import local.GcParams

import shared.MultiState

import txn.TransactionContext

/**
 * Kind 9 is a garbage collection pass over (DocumentStore, GcParams); kind 6 completes a transaction
 * runner's result from (MultiState, TransactionContext) once the function's task is done.
 */
class ResultCallback(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    Supplier<Any?>, Consumer<Task<Any?>> {

    // Removes the documents that no target holds once there are more than the limit; returns how many.
    override fun get(): Any? {
        val db = (first as DocumentStore).persistence.db
        // At exactly the limit nothing is collected: a limit of 100 with 100 documents returns 0.
        if (DatabaseUtils.queryNumEntries(db, "documents") <= (second as GcParams).documentLimit) {
            return 0
        }
        // Documents still listed in target_documents survive.
        return db.delete("documents", "key NOT IN (SELECT key FROM target_documents)", null)
    }

    override fun accept(task: Task<Any?>) {
        val result = (first as MultiState).result
        // Commit happens only on success; a failed task completes with its exception and nothing
        // is committed.
        if (task.isSuccessful) {
            (second as TransactionContext).commit()
            result.complete(task.result, null)
        } else {
            result.complete(null, task.exception)
        }
    }
}
