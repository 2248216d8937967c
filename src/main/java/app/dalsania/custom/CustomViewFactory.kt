package app.dalsania.custom

import android.content.Context
import android.view.View
import app.di.IndexedFunction
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl
import kotlinx.serialization.KSerializer
import org.json.JSONObject

abstract class CustomViewFactory<P : Any>(
    val paramsSerializer: KSerializer<P>
) {
    /**
     * NONE mode takes no lock, so first access must come from one thread or the initializer may
     * run more than once.
     */
    val handler: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, IndexedFunction(27))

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
