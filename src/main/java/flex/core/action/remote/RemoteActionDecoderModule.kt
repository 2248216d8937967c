/*
 * Maps the type name "RemoteAction" to its serializer so remote actions can be decoded.
 */
package flex.core.action.remote

import flex.actions.factory.decoder.ActionDecoderModule
import kotlinx.serialization.KSerializer

object RemoteActionDecoderModule : ActionDecoderModule {

    override fun decoder(type: String): KSerializer<*>? {
        // Any other type name returns null.
        return when (type) {
            "RemoteAction" -> RemoteAction.serializer()
            else -> null
        }
    }
}
