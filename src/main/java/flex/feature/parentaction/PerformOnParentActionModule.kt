/*
 * Maps the decoder key PerformOnParentAction to the serializer of that action and returns null for
 * every other key.
 */
package flex.feature.parentaction

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

object PerformOnParentActionModule : ActionDecoderModule {

    override fun decoder(decoderKey: String): KSerializer<out Action>? = when (decoderKey) {
        "PerformOnParentAction" -> PerformOnParentAction.serializer()
        else -> null
    }
}
