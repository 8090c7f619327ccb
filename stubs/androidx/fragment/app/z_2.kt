// Stand-in for the fragment host's menu host: invalidateMenu asks its activity to rebuild the options menu.
package androidx.fragment.app

import android.app.Activity

class z_2(private val activity: Activity) {
    fun invalidateMenu() {
        activity.invalidateOptionsMenu()
    }
}
