/*
 * Routes scenario actions to one shared ScenarioActionHandler, built from the injected state
 * store, actor and optional reporter factory, and returns null for every other action.
 */
package flex.feature.scenario

import flex.actions.factory.handler.ActionHandlerModule
import flex.command.CommandChannel
import flex.core.model.Action
import flex.feature.JasonReporterFactory
import flex.feature.action.handler.ActionHandler
import jason.statham.JasonActor
import jasonstate.JasonStateStore

class ScenarioActionHandlerModule(
    private val jasonStateStore: JasonStateStore,
    private val jasonActor: JasonActor,
    private val jasonReporterFactory: JasonReporterFactory? = null
) : ActionHandlerModule {
    override fun handler(action: Action): ActionHandler<out Action>? {
        if(action is ScenarioAction) {
            return scenarioActionHandler
        } else {
            // Null means this module has no handler for the given action.
            return null
        }
    }

    /**
     * The handler is built only when the first ScenarioAction arrives, and every later call gets
     * the same instance.
     */
    private val scenarioActionHandler: ScenarioActionHandler by lazy {
        ScenarioActionHandler(jasonStateStore, jasonActor, jasonReporterFactory)
    }
}
