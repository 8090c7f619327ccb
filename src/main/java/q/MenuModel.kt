/*
 * An open MenuBuilder subclass, built from a context, that adds no members.
 */
package q

import android.content.Context

import com.android.internal.view.menu.MenuBuilder

open class MenuModel(context: Context) : MenuBuilder(context)
