package app.upgrade

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.Serializable

/** A BDUI action that starts the app's upgrade, with the action to go on to for each result. */
@Serializable
data class UpgradeAction(
    val successTarget: ActionTarget? = null,
    val canceledTarget: ActionTarget? = null,
    val invalidDeeplinkTarget: ActionTarget? = null,
    val failureTarget: ActionTarget? = null,
) : Action2
