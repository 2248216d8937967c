/*
 * Sealed base for themed colors, serialized for every subtype through ThemedColorParser.
 */
package flex.theme

import kotlinx.serialization.Serializable

@Serializable(with = ThemedColorParser::class)
sealed class ThemedColor
