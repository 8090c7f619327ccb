package tasks

import java.util.function.Supplier

import local.Backfiller

import messaging.Reply

/**
 * Kind 13 is the index backfill body (a Supplier of the count written); kind 5 is a Reply that hands
 * the answer on to the Reply in target.
 */
class BoundTask(@JvmField val target: Any?, @JvmField val kind: Int) : Supplier<Any?>, Reply {
    /**
     * Throws ClassCastException unless target is a Backfiller, as kind 13 expects.
     */
    override fun get(): Any? = (target as Backfiller).backfill()

    /**
     * Target must be a Reply, as kind 5 expects.
     */
    override fun reply(message: Any?) {
        (target as Reply).reply(message)
    }
}
