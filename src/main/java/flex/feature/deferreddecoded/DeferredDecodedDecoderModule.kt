/*
 * Maps the serialized name "DeferredDecodedAction" to that class's generated serializer; every
 * other name yields null, so this module decodes nothing else.
 */
package flex.feature.deferreddecoded

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

@Deprecated("Deprecated")
internal object DeferredDecodedDecoderModule : ActionDecoderModule {

    override fun decoder(name: String): KSerializer<out Action>? {
        return when (name) {
            "DeferredDecodedAction" -> DeferredDecodedAction.serializer()
            else -> null
        }
    }
}
