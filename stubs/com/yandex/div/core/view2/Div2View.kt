// Stand-in for DivKit's Div2View (not the real renderer): lays out the texts and images of the
// div JSON it is given as plain child views (a div whose type names a template of its data's
// environment as that template filled in), and sends a clicked div's action to its action handler.
package com.yandex.div.core.view2

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivViewFacade
import com.yandex.div.core.customView
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAction
import com.yandex.div2.DivData
import com.yandex.div2.DivTemplate
import org.json.JSONObject

class Div2View(context: Context) : FrameLayout(context), DivViewFacade {

    var actionHandler: DivActionHandler? = null
        @JvmName("setActionHandlerValue") set

    fun setActionHandler(handler: DivActionHandler?) {
        actionHandler = handler
    }

    var dataTag: DivDataTag = DivDataTag("")
        private set

    var divData: DivData? = null
        private set

    /** Shows the first state of [data]; false when it has none. */
    fun setData(data: DivData, tag: DivDataTag): Boolean {
        removeAllViews()
        divData = data
        dataTag = tag
        val div = data.json.optJSONArray("states")?.optJSONObject(0)?.optJSONObject("div") ?: return false
        addView(build(div, data.env.templates))
        return true
    }

    fun setDataAsync(data: DivData, tag: DivDataTag, callback: (Boolean) -> Unit) {
        callback(setData(data, tag))
    }

    /** Runs [action] through the configured handlers, this view's first. */
    fun handleActionWithResult(action: DivAction): Boolean {
        val handler = actionHandler ?: (context as? Div2Context)?.configuration?.actionHandler ?: return false
        return handler.handleAction(action, this, ExpressionResolver.EMPTY)
    }

    fun releaseMedia() {}

    /** Logs the visibility actions of the divs now on screen; the stand-in's divs have none. */
    fun tryLogVisibility() {}

    /** Starts and stops the divs' animations, and tracks or forgets their visibility: the stand-in's divs have none. */
    fun startDivAnimation() {}

    fun stopDivAnimation() {}

    fun trackChildrenVisibility() {}

    fun discardVisibilityTracking() {}

    fun cleanup() {
        removeAllViews()
        divData = null
    }

    private fun build(div: JSONObject, templates: Map<String, DivTemplate>): View {
        templates[div.optString("type")]?.let { return build(it.resolve(div), templates) }
        val view = when (div.optString("type")) {
            "text" -> TextView(context).apply {
                text = div.optString("text")
                (context as? Div2Context)?.configuration?.typefaceProvider?.let { typeface = it.getRegular() }
            }
            "image", "gif" -> ImageView(context).apply { contentDescription = div.optString("image_url") }
            "custom" -> customView(div)
            else -> LinearLayout(context).apply {
                orientation = if (div.optString("orientation") == "horizontal") LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
                val items = div.optJSONArray("items")
                for (i in 0 until (items?.length() ?: 0)) {
                    items!!.optJSONObject(i)?.let { addView(build(it, templates)) }
                }
            }
        }
        div.optJSONObject("action")?.let { json ->
            view.setOnClickListener { handleActionWithResult(DivAction(json)) }
        }
        // DivKit tags a div's view with the div's id, which the BDUI actions find it by.
        div.optString("id").ifEmpty { null }?.let { view.tag = it }
        trackVisibility(div, view)
        return view
    }
}
