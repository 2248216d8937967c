/*
 * Serializable particle styling settings, written under an explicit serial name instead of the
 * class name.
 */
package app.model.session

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.features.bdui.internal.presentation.customview.spoiler.model.SpoilerViewCustomProps")
data class StyleConfig internal constructor(
    val particleColor: String = "",
    val particleDensity: Float? = null,
    val particleLifetime: Float? = null,
    val particleSize: Float? = null,
    val particleVelocity: Float? = null
) {
    /**
     * The text is labelled SpoilerViewCustomProps, the last segment of the serial name, so logs do
     * not show StyleConfig.
     */
    override fun toString(): String {
        return "SpoilerViewCustomProps(particleColor=" + particleColor + ", particleDensity=" + particleDensity +
            ", particleLifetime=" + particleLifetime + ", particleSize=" + particleSize +
            ", particleVelocity=" + particleVelocity + ")"
    }

    /**
     * The empty companion gives the serialization plugin a place for serializer() and lets other
     * code add extensions.
     */
    public companion object
}
