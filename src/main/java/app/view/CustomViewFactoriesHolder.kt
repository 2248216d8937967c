package app.view

import android.view.View
import app.dalsania.custom.CustomViewFactory
import com.yandex.div.core.DivCustomContainerViewAdapter
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivCustom
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl
import org.json.JSONObject

/**
 * Holds a set of factories while also being DivKit's custom view adapter: a custom div gets the view
 * of the factory of its custom type, made from its props, and bound to the div's view.
 */
class CustomViewFactoriesHolder(val customViewFactories: Set<CustomViewFactory<*>>) :
    DivCustomContainerViewAdapter {

    private fun factory(type: String) = customViewFactories.first { it.getViewType() == type }

    override fun isCustomTypeSupported(type: String): Boolean = customViewFactories.any { it.getViewType() == type }

    override fun createView(div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver): View =
        create(factory(div.customType), div, divView)

    private fun <P : Any> create(factory: CustomViewFactory<P>, div: DivCustom, divView: Div2View): View {
        val props = factory.handler.value.decodeFromString(factory.paramsSerializer, (div.customProps ?: JSONObject()).toString())
        return factory.createView(divView.context, props)
    }

    override fun bindView(view: View, div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver) {
        factory(div.customType).handle(
            DivCustomActionHandlerImpl(divView), view, BduiExpressionResolverImpl(expressionResolver), div.customProps ?: JSONObject()
        )
    }
}
