package app.ui2

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/**
 * Yields [view] followed by all of its descendants.
 */
internal fun ViewTreeTraverser(view: View): Sequence<View> {
    return sequence {
        yield(view)
        // Only a ViewGroup has descendants; any other view yields just itself.
        if (view is ViewGroup) {
            yieldAll(view.descendants)
        }
    }
}
