// Stand-in for DivKit's visibility actions (not the real renderer): a div's "visibility_actions" (or
// its one "visibility_action") go to its Div2View's action handlers once the div's view has been on
// screen, shown and laid out, for the action's "visibility_duration" (800 ms unless given), each up
// to its "log_limit" times (once unless given; 0: no limit), counted per view.
package com.yandex.div.core.view2

import android.view.View
import com.yandex.div2.DivAction
import org.json.JSONArray
import org.json.JSONObject

internal fun Div2View.trackVisibility(div: JSONObject, view: View) {
    val actions = div.optJSONArray("visibility_actions") ?: div.optJSONObject("visibility_action")?.let { JSONArray().put(it) } ?: return
    for (i in 0 until actions.length()) {
        val json = actions.optJSONObject(i) ?: continue
        val limit = json.optInt("log_limit", 1)
        var logged = 0
        val shown = Runnable {
            if (view.isShown && view.width > 0 && view.height > 0 && (limit == 0 || logged < limit)) {
                logged++
                handleActionWithResult(DivAction(json))
            }
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.postDelayed(shown, json.optLong("visibility_duration", 800))
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.removeCallbacks(shown)
            }
        })
    }
}
