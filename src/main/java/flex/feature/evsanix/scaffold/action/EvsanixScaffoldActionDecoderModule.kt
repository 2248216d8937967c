package flex.feature.evsanix.scaffold.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

/**
 * ActionDecoderModule для модуля EvsanixScaffold.
 */
object EvsanixScaffoldActionDecoderModule : ActionDecoderModule {
    /**
     * Only the exact name "UpdateEvsanixScaffoldAction" is matched. Any other name, including
     * different case, returns null.
     */
    override fun decoder(name: String): KSerializer<out Action>? {
        return when (name) {
            "UpdateEvsanixScaffoldAction" -> UpdateEvsanixScaffoldAction.serializer()
            else -> null
        }
    }
}
