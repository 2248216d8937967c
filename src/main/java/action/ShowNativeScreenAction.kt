/*
 * Serializable action holding a route string and a parameter map whose values use contextual
 * serialization.
 */
package action

import app.torvoza.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ShowNativeScreenAction(
    val params: Map<String, @Contextual Any?>,
    val route: String,
) : Action
