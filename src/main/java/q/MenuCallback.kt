/*
 * Receives menu item selections, answering each with a Boolean, and menu openings.
 */
package q

import android.view.MenuItem

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel?, item: MenuItem): Boolean

    fun onMenuOpened(menu: MenuModel)
}
