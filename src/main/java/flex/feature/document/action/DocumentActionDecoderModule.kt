/*
 * Maps a serialized model name to the serializer for one of five document actions, so stored
 * action data can be decoded into typed Action objects.
 */
package flex.feature.document.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

object DocumentActionDecoderModule : ActionDecoderModule {
    override fun decoder(modelName: String): KSerializer<out Action>? {
        // Names must match exactly, and any unknown name returns null instead of throwing.
        return when (modelName) {
            "RenewDocumentAction" -> RenewDocumentAction.serializer()
            "UpdateDocumentAction" -> UpdateDocumentAction.serializer()
            "ReloadAction" -> ReloadAction.serializer()
            "HideKeyboardAction" -> HideKeyboardAction.serializer()
            "RedirectAction" -> RedirectAction.serializer()
            else -> null
        }
    }
}
