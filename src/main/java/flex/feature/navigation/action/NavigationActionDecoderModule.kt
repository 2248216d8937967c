/*
 * Maps an action type name to the serializer of the matching built-in navigation action, so
 * serialized actions can be turned into their typed classes.
 */
package flex.feature.navigation.action

import flex.actions.factory.decoder.ActionDecoderModule
import kotlinx.serialization.KSerializer

/**
 * This module allows the engine to recognize built-in navigation actions,
 * such as DismissAction, ShowOverlayAction, etc.
 */
object NavigationActionDecoderModule : ActionDecoderModule {

    /**
     * Matching is on the exact, case-sensitive type string; any other name, including an empty
     * one, returns null to show this module has no serializer for it.
     */
    override fun decoder(actionType: String): KSerializer<*>? {
        return when (actionType) {
            "BackwardAction" -> BackwardAction.serializer()
            "DismissAction" -> DismissAction.serializer()
            "ForwardAction" -> ForwardAction.serializer()
            "HideOverlayAction" -> HideOverlayAction.serializer()
            "OverlayAction" -> OverlayAction.serializer()
            "ShowOverlayAction" -> ShowOverlayAction.serializer()
            "ShowPopupAction" -> ShowPopupAction.serializer()
            else -> null
        }
    }
}
