/*
 * Wraps a Div2View together with the type string under which Div2ViewCache pools it, and forwards
 * data binding, animation, visibility tracking and cleanup calls to that view. setData binds the
 * data before installing the handler, and releaseHandler sets the handler to null so a pooled view
 * keeps none.
 */
package flex.section.evsanix.cache

import com.yandex.div.DivDataTag
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivData

class CachedDiv2View internal constructor(
    val type: String,
    val view: Div2View
) {
    fun setData(data: DivData, tag: DivDataTag, handler: DivActionHandler) {
        view.setData(data, tag)
        view.actionHandler = handler
    }

    fun startDivAnimation() {
        view.startDivAnimation()
    }

    fun trackChildrenVisibility() {
        view.trackChildrenVisibility()
    }

    fun stopDivAnimation() {
        view.stopDivAnimation()
    }

    fun cleanup() {
        view.cleanup()
    }

    fun tryLogVisibility() {
        view.tryLogVisibility()
    }

    fun discardVisibilityTracking() {
        view.discardVisibilityTracking()
    }

    fun releaseHandler() {
        view.actionHandler = null
    }

    fun updateActionHandler(actionHandler: DivActionHandler){
        view.actionHandler = actionHandler
    }
}
