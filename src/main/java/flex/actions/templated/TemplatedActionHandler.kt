package flex.actions.templated

import android.util.Log
import flex.extension.evsanix.EvsanixTemplatesStorage
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.health.ErrorReporter
import flex.parser.DocumentJsonProvider

/**
 * Runs a templated action: the document's action template of its id (the shared
 * `"actionTemplates"`), its `%%%name%%%` placeholders filled from the action's params, read as an
 * action (its div data with the DivKit templates the app knows) and dispatched in the same context.
 * A missing template or one that does not read is reported, and nothing runs.
 */
class TemplatedActionHandler(
    private val documentJsonProvider: DocumentJsonProvider,
    private val errorReporter: ErrorReporter?,
) : ActionHandler<TemplatedAction> {
    private val resolver = ActionTemplateResolver()
    private val parser = ActionResolvedTemplateParser(documentJsonProvider)

    override fun handle(action: TemplatedAction, context: HandlingContext) {
        val template = context.context.shared.take<ActionTemplatesContext>()?.actionTemplates?.get(action.templateId)
        if (template == null) {
            report("No action template ${action.templateId}", null)
            return
        }
        resolver.resolve(template, action) { message, params -> report("$message $params", null) }
            .mapCatching { parser.parse(it, EvsanixTemplatesStorage.instance.templates).getOrThrow() }
            .onSuccess { context.dispatcher.dispatch(it, context.context, context.customProps) }
            .onFailure { report("Action template ${action.templateId} not read", it) }
    }

    private fun report(message: String, cause: Throwable?) {
        Log.w(TAG, message, cause)
        errorReporter?.report(type = ERROR_TYPE, message = message, locator = TAG, cause = cause)
    }

    private companion object {
        const val TAG = "TemplatedActionHandler"
        const val ERROR_TYPE = "templated_action_failed"
    }
}
