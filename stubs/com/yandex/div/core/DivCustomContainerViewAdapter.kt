// Stand-in for DivKit's custom view adapter (not the real library): the app registers it in its
// DivConfiguration, and Div2View asks it for the view of each div of type "custom".
package com.yandex.div.core

import android.view.View
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivCustom
import org.json.JSONObject

interface DivCustomContainerViewAdapter {
    fun isCustomTypeSupported(type: String): Boolean
    fun createView(div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver): View
    fun bindView(view: View, div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver)
}

/** The view of a custom div: the configured adapter's when it supports the type, else an empty view. */
internal fun Div2View.customView(json: JSONObject): View {
    val div = DivCustom(json)
    val adapter = (context as? Div2Context)?.configuration?.customContainerViewAdapter
        ?.takeIf { it.isCustomTypeSupported(div.customType) } ?: return View(context)
    return adapter.createView(div, this, ExpressionResolver.EMPTY).also { adapter.bindView(it, div, this, ExpressionResolver.EMPTY) }
}
