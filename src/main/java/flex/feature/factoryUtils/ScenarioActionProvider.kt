/*
 * Two builder extensions wire scenario and script actions into the engine, decoding on the JSON
 * provider side and handling on the engine side. The provider call adds both decoder modules and a
 * shared-data parser. The engine call binds a handler to each action class.
 */
package flex.feature.factoryUtils

import flex.core.factory.api.DocumentEngineBuilder
import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.feature.JasonReporterFactory
import flex.feature.JasonStathamSharedDataParser
import flex.feature.scenario.ScenarioAction
import flex.feature.scenario.ScenarioActionDecoderModule
import flex.feature.scenario.ScenarioActionHandler
import flex.feature.script.ScriptAction
import flex.feature.script.ScriptActionDecoderModule
import flex.feature.script.ScriptActionHandler

import jason.statham.JasonActor
import jason.statham.JasonCodeRunner

import jasonstate.JasonStateStore

fun DocumentJsonProviderBuilder.addScenarioActions() {
    addActionDecoderModule(ScenarioActionDecoderModule, ScriptActionDecoderModule)
    addSharedDataParser(JasonStathamSharedDataParser())
}

/**
 * Both handlers share the state store. The runner goes only to the script handler, while the actor
 * and the optional factory go only to the scenario handler.
 */
fun DocumentEngineBuilder.addScenarioActions(
    stateStore: JasonStateStore,
    actor: JasonActor,
    runner: JasonCodeRunner,
    factory: JasonReporterFactory? = null
) {
    addActionHandlerModule(
        ScenarioAction::class,
        ScenarioActionHandler(
            stateStore,
            actor,
            factory,
        )
    )
    addActionHandlerModule(
        ScriptAction::class,
        ScriptActionHandler(
            stateStore,
            runner
        )
    )
}
