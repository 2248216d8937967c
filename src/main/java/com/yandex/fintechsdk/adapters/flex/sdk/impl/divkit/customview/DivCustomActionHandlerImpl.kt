package com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview

import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivAction
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

/** Runs a custom view's actions (div action JSON) as the divs of its Div2View run theirs. */
class DivCustomActionHandlerImpl(private val divView: Div2View) {
    fun handleAction(action: JsonObject): Boolean = divView.handleActionWithResult(DivAction(JSONObject(action.toString())))
}
