package flex.feature.scenario

import android.util.Log
import flex.core.action.dispatchIfPresent
import flex.feature.JasonReporterFactory
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import jason.statham.JasonActor
import jason.statham.JasonEffect
import jasonstate.JasonStateStore

/**
 * Plays the action's scenario on the screen state; on success the new state is kept and each
 * event the scenario dispatched runs the effect action of that name. A failed scenario leaves
 * the state as it was.
 */
class ScenarioActionHandler(
    private val stateStore: JasonStateStore,
    private val actor: JasonActor,
    private val reporterFactory: JasonReporterFactory?,
) : ActionHandler<ScenarioAction> {
    override fun handle(action: ScenarioAction, context: HandlingContext) {
        when (val effect = actor.play(action.scenario, stateStore.state, reporterFactory?.create())) {
            is JasonEffect.Success -> {
                stateStore.state = effect.state
                effect.events.forEach { event ->
                    context.dispatcher.dispatchIfPresent(action.effects?.get(event.name), context.context, context.customProps)
                }
            }
            is JasonEffect.Failure -> Log.w("ScenarioAction", "Scenario ${action.scenario.name} failed", effect.error)
        }
    }
}
