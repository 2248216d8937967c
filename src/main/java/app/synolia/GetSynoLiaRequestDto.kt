/*
 * Serializable form of the same request fields, with evsaNixVersion written under the key
 * div_kit_version.
 */
package app.synolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GetSynoLiaRequestDto(
    @SerialName("component_id")
    val componentId: String,
    @SerialName("div_kit_version")
    val evsaNixVersion: String,
    @SerialName("placement")
    val placement: String?,
)
