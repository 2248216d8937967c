/*
 * Bundles four optional actions, each null by default and serialized contextually, so a
 * serializers module must supply the serializer for Action.
 */
package snapping

import flex.core.model.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SnappingCallbacks(
    @Contextual val onStarted: Action? = null,
    @Contextual val onCancelled: Action? = null,
    @Contextual val onCompleted: Action? = null,
    @Contextual val onMovedAway: Action? = null
) {
    companion object
}
