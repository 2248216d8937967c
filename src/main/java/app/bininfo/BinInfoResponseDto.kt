/*
 * Serializable response pairing an id with its card meta result.
 */
package app.bininfo

import kotlinx.serialization.Serializable

@Serializable
internal data class BinInfoResponseDto(
    val id: String,
    val result: CardMetaResult,
)
