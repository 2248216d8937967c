/*
 * Supplies the handler for ScriptAction instances, using one shared ScriptActionHandler built from
 * the injected state store and code runner.
 */
package flex.feature.script

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import jason.statham.JasonCodeRunner
import jasonstate.JasonStateStore

class ScriptActionHandlerModule(
    private val jasonStateStore: JasonStateStore,
    private val jasonCodeRunner: JasonCodeRunner
) : ActionHandlerModule {

    /**
     * Built on the first ScriptAction lookup, then reused for every later one.
     */
    private val scriptActionHandler by lazy { ScriptActionHandler(jasonStateStore, jasonCodeRunner) }

    override fun handler(action: Action): ActionHandler<*>? {
        return when(action) {
            is ScriptAction -> scriptActionHandler
            else -> null
        }
    }
}
