/*
 * Serializable action carrying three dispatch targets for the cancel, failure and success
 * outcomes.
 */
package app.googlepay

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.Serializable

@Serializable
internal data class GooglePayAction(
    val cancelAction: ActionTarget,
    val failureAction: ActionTarget,
    val successAction: ActionTarget,
) : Action2
