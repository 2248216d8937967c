package flex.network.cache.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.DeserializationStrategy

object InvalidateCacheActionDecoderModule : ActionDecoderModule {
    /**
     * Only the name "InvalidateCacheAction" is decoded. Any other name yields null.
     */
    override fun decoder(actionName: String): DeserializationStrategy<Action>? {
        return when (actionName) {
            "InvalidateCacheAction" -> InvalidateCacheAction.serializer()
            else -> null
        }
    }
}
