/*
 * Names a view and the optional variables to receive its on-screen x, y, width and height.
 */
package app.flex

import app.torvoza.Action2
import kotlinx.serialization.Serializable

@Serializable
data class GetViewCoordinatesBduiAction(
    val viewId: String,
    val heightVariable: String? = null,
    val widthVariable: String? = null,
    val xVariable: String? = null,
    val yVariable: String? = null,
) : Action2 {
    companion object
}
