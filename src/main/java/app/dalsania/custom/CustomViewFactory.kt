package app.dalsania.custom

import android.content.Context
import android.view.View
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.json.JSONObject

abstract class CustomViewFactory<P : Any>(
    val paramsSerializer: KSerializer<P>
) {
    /**
     * The Json the props are read with. NONE mode takes no lock, so first access must come from
     * one thread or the initializer may run more than once.
     */
    val handler: Lazy<Json> = lazy(LazyThreadSafetyMode.NONE) {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = true
        }
    }

    /**
     * The default ignores data and only binds the action; subclasses that need data must override
     * this.
     */
    open fun handle(
        handler: DivCustomActionHandlerImpl,
        view: View,
        expressionResolver: BduiExpressionResolverImpl,
        data: JSONObject
    ) {
        bindAction(handler, view, expressionResolver)
    }

    abstract fun getViewType(): String
    abstract fun createView(context: Context, params: P): View
    abstract fun bindAction(
        handler: DivCustomActionHandlerImpl,
        view: View,
        expressionResolver: BduiExpressionResolverImpl
    )
}
