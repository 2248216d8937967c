package flex.feature.script

import android.util.Log
import flex.core.action.dispatchIfPresent
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import jason.statham.JasonCodeRunner
import jason.statham.JasonScriptResult
import jasonstate.JasonStateStore

/**
 * Runs the action's compiled script on the screen state; on success the new state is kept and
 * each event the script notified runs the effect action of that name. A failed script leaves the
 * state as it was.
 */
class ScriptActionHandler(
    private val jasonStateStore: JasonStateStore,
    private val jasonCodeRunner: JasonCodeRunner,
) : ActionHandler<ScriptAction> {
    override fun handle(action: ScriptAction, context: HandlingContext) {
        when (val result = jasonCodeRunner.execute(action.script, jasonStateStore.state)) {
            is JasonScriptResult.Success -> {
                jasonStateStore.state = result.state
                result.events.forEach { event ->
                    context.dispatcher.dispatchIfPresent(action.effects?.get(event.name), context.context, context.customProps)
                }
            }
            is JasonScriptResult.Failure -> Log.w("ScriptAction", "Script ${action.script.name} failed", result.error)
        }
    }
}
