/*
 * Serializable action, under a fixed serial name, asking whether a package is on the device and
 * naming the boolean variable for the answer.
 */
package action.redirect

import app.torvoza.Action
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.features.bdui.internal.presentation.action.redirect.canmake.CanMakeExternalRedirectAction")
data class CanMakeExternalRedirectAction(
    val boolVariableName: String,
    val deeplink: String,
    val packageName: String,
) : Action
