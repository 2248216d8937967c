/*
 * Gives the generated serializer for the class name "ScriptAction" and null for every other name.
 */
package flex.feature.script

import flex.actions.factory.decoder.ActionDecoderModule
import kotlinx.serialization.KSerializer

object ScriptActionDecoderModule : ActionDecoderModule {

    override fun decoder(className: String): KSerializer<*>? {
        // Exact, case-sensitive string match, so names with other casing or qualifiers get null.
        return if (className == "ScriptAction") {
            ScriptAction.serializer()
        } else {
            null
        }
    }
}
