// Stand-in for a cancellable registration: a(it) removes it from the collection it was registered in.
package androidx.activity

class p_2(private val registrations: MutableCollection<p_2>) {
    init {
        registrations.add(this)
    }

    companion object {
        @JvmStatic
        fun a(it: p_2) {
            it.registrations.remove(it)
        }
    }
}
