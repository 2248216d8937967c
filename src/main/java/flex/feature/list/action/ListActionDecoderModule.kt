/*
 * Maps a class simple name to the ListAction serializer and returns null for every other name.
 */
package flex.feature.list.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

object ListActionDecoderModule : ActionDecoderModule {
    override fun decoder(className: String): KSerializer<out Action>? {
        return when (className) {
            // The key is the Java simple name, so renaming ListAction changes the name this module
            // matches.
            ListAction::class.java.simpleName -> ListAction.serializer()
            else -> null
        }
    }
}
