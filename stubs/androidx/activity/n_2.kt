// Stand-in for the activity's run-once holder: b is the runnable still to run.
package androidx.activity

class n_2 {
    @JvmField
    var b: Runnable? = null
}
