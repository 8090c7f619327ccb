// Stand-in for the process lifecycle owner: started (a) and resumed (b) activity counts, whether pause (c)
// and stop (d) were sent, and its registry (f).
package androidx.lifecycle

class H_2 {
    @JvmField
    var a = 0

    @JvmField
    var b = 0

    @JvmField
    var c = true

    @JvmField
    var d = true

    @JvmField
    val f = w_2()
}
