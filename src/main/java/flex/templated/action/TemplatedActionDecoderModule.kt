/*
 * Action decoder module that supplies TemplatedActionSerializer for the action name
 * TemplatedAction and null for every other name.
 */
package flex.templated.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.actions.templated.TemplatedActionSerializer
import flex.core.model.Action
import kotlinx.serialization.KSerializer

public object TemplatedActionDecoderModule : ActionDecoderModule {

    override fun decoder(name: String): KSerializer<Action>? {
        if (name != "TemplatedAction") return null
        // The unchecked cast lets the serializer be returned as KSerializer of Action.
        @Suppress("UNCHECKED_CAST")
        return (TemplatedActionSerializer as KSerializer<Action>)
    }

}
