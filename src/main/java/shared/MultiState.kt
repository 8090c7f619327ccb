package shared

import auth.UserKey

import com.google.android.gms.tasks.Task

import java.util.TreeMap

import local.SqlStore

import mutation.BatchRecord

/**
 * State shared by one job. A transaction runner (TaskRunner kind 6) holds the RemoteClient, the caller's
 * TaskFunction, the WorkQueue and its result; a user's mutation queue holds the SqlStore, the user's index
 * manager and the user.
 */
class MultiState(@JvmField val store: Any?, @JvmField val function: Any?, @JvmField val queue: Any?) {

    /**
     * Completed once by the transaction runner, with a value or an error.
     */
    @JvmField
    val result = Task<Any?>()

    // The mutation queue's batches in id order.
    fun batches(): ArrayList<BatchRecord> {
        // TreeMap orders batches by id, so batch 2 comes before batch 10.
        val writes = TreeMap<Long, HashMap<String, String?>>()
        val sql = "SELECT batch_id, key, value FROM mutations WHERE uid = ?"
        (store as SqlStore).db.rawQuery(sql, arrayOf((queue as UserKey).uid)).use {
            while (it.moveToNext()) {
                // Rows of one batch share a map; a repeated key keeps the last row read.
                writes.getOrPut(it.getLong(0)) { HashMap() }[it.getString(1)] = it.getString(2)
            }
        }
        return writes.values.mapTo(ArrayList()) { BatchRecord(it) }
    }
}
