/*
 * Stores a v_2 under one tag id and finds the nearest one by walking up the parent views, stopping
 * at the first parent that is not a View.
 */
package app.payment.util

import android.view.View
import e.v_2

fun View.findTagged(): v_2? {
    var current: View? = this
    while (current != null) {
        (current.getTag(R.id.tag_tagged_stream) as? v_2)?.also { return it }
        current = current.parent as? View
    }
    return null
}

fun View.setTagged(tag: v_2?) {
    setTag(R.id.tag_tagged_stream, tag)
}
