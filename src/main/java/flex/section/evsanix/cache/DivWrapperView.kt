package flex.section.evsanix.cache

import android.content.Context
import android.widget.FrameLayout
import com.yandex.div.DivDataTag
import com.yandex.div.core.DivActionHandler
import com.yandex.div2.DivData

/**
 * Shows a snippet's div data in a Div2View of its type taken from [cache]; a view of another type,
 * or one released, goes back to the cache.
 */
class DivWrapperView(
    private val cache: Div2ViewCache,
    context: Context,
) : FrameLayout(context) {
    private var current: CachedDiv2View? = null

    fun setData(type: String, tag: DivDataTag, data: DivData, handler: DivActionHandler) {
        if (current?.type != type) {
            releaseView()
            current = cache.getView(context, type).also { addView(it.view) }
        }
        current?.run {
            setData(data, tag, handler)
            startDivAnimation()
            trackChildrenVisibility()
        }
    }

    fun updateActionHandler(handler: DivActionHandler) {
        current?.updateActionHandler(handler)
    }

    fun tryLogVisibility() {
        current?.tryLogVisibility()
    }

    fun releaseView() {
        val view = current ?: return
        current = null
        view.stopDivAnimation()
        view.discardVisibilityTracking()
        removeView(view.view)
        cache.cacheView(view)
    }
}
