/*
 * Resolves action type names for decoding: only the exact, case-sensitive "ScenarioAction" returns
 * its generated serializer, and any other string returns null.
 */
package flex.feature.scenario

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

public object ScenarioActionDecoderModule : ActionDecoderModule {
    override fun decoder(type: String): KSerializer<out Action>? {
        return when (type) {
            "ScenarioAction" -> ScenarioAction.serializer()
            else -> null
        }
    }
}
