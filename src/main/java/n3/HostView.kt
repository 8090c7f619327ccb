/*
 * A plain View that also implements CursorViewDelegate and adds no code.
 */
package n3

import android.content.Context
import android.view.View

import z3.CursorViewDelegate

class HostView(context: Context) : View(context), CursorViewDelegate
