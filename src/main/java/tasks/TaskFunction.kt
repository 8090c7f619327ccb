/*
 * Body of a transaction: reads and writes through the context, then returns a Task.
 */
package tasks

import com.google.android.gms.tasks.Task

import txn.TransactionContext

fun interface TaskFunction {
    fun apply(context: TransactionContext): Task<*>
}
