package flex.core.action.remote

import flex.core.model.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Универсальный таск на отправку запроса к серверу.
 */
@Serializable
data class RemoteAction(
    @Contextual val query: ActionQuery,
    @Contextual val fallback: Action?,
) : Action()
