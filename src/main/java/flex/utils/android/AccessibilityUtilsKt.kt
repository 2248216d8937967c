/*
 * Makes accessibility services visit the views in list order by linking each adjacent pair in both
 * directions through view ids.
 */
@file:JvmName("AccessibilityUtilsKt")

package flex.utils.android

import android.view.View

fun setAccessibilityTraversal(views: List<View>) {
    val it = views.iterator()
    // Empty or single-view lists set nothing.
    if (it.hasNext()) {
        var previous = it.next()
        while (it.hasNext()) {
            val next = it.next()
            previous.accessibilityTraversalBefore = next.id
            next.accessibilityTraversalAfter = previous.id
            previous = next
        }
    }
}
