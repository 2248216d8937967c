package views

import android.view.View

/** Finds a view of a layout by id under its root. */
object ViewLookup {
    fun findView(id: Int, root: View): View? = root.findViewById(id)
}
