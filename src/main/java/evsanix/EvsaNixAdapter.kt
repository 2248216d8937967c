package evsanix

import app.callback.Resolver
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.data.Variable
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div2.DivData

/**
 * The widgets' DivKit layer: loads a widget's div JSON (`{"card": ..., "templates": ...}`) into
 * its DivData, and keeps the global variables the widgets' layouts read.
 */
class EvsaNixAdapter(val variableController: DivVariableController = DivVariableController()) {

    /** The loader's JSON as DivData; a failed load, or JSON without a card, is the failure. */
    suspend fun resolve(loader: Resolver): Result<Any?> =
        loader.resolve().mapCatching { json -> DivData(DivParsingEnvironment(ParsingErrorLogger.LOG), json.getJSONObject("card")) }

    fun setVariable(value: Boolean, name: String) {
        (variableController.get(name) as? Variable.BooleanVariable)?.set(value)
            ?: variableController.putOrUpdate(Variable.BooleanVariable(name, value))
    }
}
