/*
 * Maps the serialized name "DeferredDecodingAction" to that class's generated serializer and
 * returns null for every other name.
 */
package flex.feature.deferreddecoded

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

internal object DeferredDecodingDecoderModule : ActionDecoderModule {

    override fun decoder(name: String): KSerializer<out Action>? {

        return when (name) {
            "DeferredDecodingAction" -> DeferredDecodingAction.serializer()
            else -> null
        }
    }
}
