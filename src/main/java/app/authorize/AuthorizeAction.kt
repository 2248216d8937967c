package app.authorize

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.Serializable

/** Signs the user in to quick pay and turns it on (FTAuthorizeAction), then goes on to [onSuccess] or [onFail]. */
@Serializable
data class AuthorizeAction(
    val onFail: ActionTarget? = null,
    val onSuccess: ActionTarget? = null,
) : Action2
