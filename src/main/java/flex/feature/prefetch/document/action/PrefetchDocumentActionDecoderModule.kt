/*
 * Maps the decoder key PrefetchDocumentAction to the serializer of PrefetchDocumentAction; every
 * other key returns null, meaning this module has no decoder for it.
 */
package flex.feature.prefetch.document.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

public object PrefetchDocumentActionDecoderModule : ActionDecoderModule {

    override fun decoder(decoderKey: String): KSerializer<out Action>? {
        return when (decoderKey) {
            "PrefetchDocumentAction" -> PrefetchDocumentAction.serializer()
            else -> null
        }
    }
}
