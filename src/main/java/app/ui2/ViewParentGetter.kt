/*
 * Steps one level up a view hierarchy, from a ViewParent to its parent.
 */
package app.ui2

import android.view.ViewParent

internal object ViewParentGetter : (ViewParent) -> ViewParent? {
    override fun invoke(viewParent: ViewParent): ViewParent? {
        return viewParent.parent
    }
}
