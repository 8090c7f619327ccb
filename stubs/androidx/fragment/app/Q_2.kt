// Stand-in for the fragment manager: launched intent senders oldest first (E) and its fragments by id (c).
package androidx.fragment.app

import android.content.Intent

import java.util.ArrayDeque

class Q_2 {
    @JvmField
    val E = ArrayDeque<M_2>()

    @JvmField
    val c = Fragments()

    class Fragments {
        @JvmField
        val byWho = HashMap<String, Fragment>()

        fun findFragment(who: String): Fragment? = byWho[who]
    }

    // Records each activity result (q) it is given.
    class Fragment {
        @JvmField
        val results = ArrayList<List<Any?>>()

        fun q(requestCode: Int, resultCode: Int, data: Intent?) {
            results.add(listOf(requestCode, resultCode, data))
        }
    }
}
