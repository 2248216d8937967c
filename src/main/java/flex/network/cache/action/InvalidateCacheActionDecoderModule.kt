/*
 * Maps the action name InvalidateCacheAction to that action's serializer; any other name yields
 * null.
 */
package flex.network.cache.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

object InvalidateCacheActionDecoderModule : ActionDecoderModule {
    override fun decoder(actionName: String): KSerializer<*>? {
        return when (actionName) {
            "InvalidateCacheAction" -> InvalidateCacheAction.serializer()
            else -> null
        }
    }
}
