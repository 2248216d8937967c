/*
 * Delivers one item's start and end times, position and view for batching.
 */
package flex.engine.section.metrics

import android.view.View

internal interface RenderCompleteCallback {
    fun onRenderComplete(snippetType: String?, sectionName: String?,
                         startTime: Long, endTime: Long, position: Int, view: View)
}
