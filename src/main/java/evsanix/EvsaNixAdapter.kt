package evsanix

import app.callback.Resolver
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.view2.Div2View
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.data.Variable
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div2.DivData

/**
 * The widgets' DivKit layer: shows a widget's div JSON (`{"card": ..., "templates": ...}`) in a
 * Div2View of its context, and keeps the global variables the widgets' layouts read.
 */
class EvsaNixAdapter(
    val evsaNixContext: Div2Context,
    val variableController: DivVariableController = DivVariableController(),
) {

    /** The loader's JSON in a new Div2View; a failed load, or JSON without a card, is the failure. */
    suspend fun resolve(loader: Resolver): Result<Any?> = loader.resolve().mapCatching { json ->
        val data = DivData(DivParsingEnvironment(ParsingErrorLogger.LOG), json.getJSONObject("card"))
        Div2View(evsaNixContext).apply { setData(data, DivDataTag(data.logId)) }
    }

    fun setVariable(value: Boolean, name: String) {
        (variableController.get(name) as? Variable.BooleanVariable)?.set(value)
            ?: variableController.putOrUpdate(Variable.BooleanVariable(name, value))
    }

    fun setVariable(value: String, name: String) {
        (variableController.get(name) as? Variable.StringVariable)?.set(value)
            ?: variableController.putOrUpdate(Variable.StringVariable(name, value))
    }
}
