// Stand-in for the fragment manager's record of a launched intent sender: the fragment's id (a) and
// the request code (b).
package androidx.fragment.app

class M_2(@JvmField val a: String, @JvmField val b: Int)
