/*
 * Serializable settings for one barcode view; cornerRadius and padding default to 0.
 */
package barcode.view

import kotlinx.serialization.Serializable

@Serializable
data class BarcodeCustomProps(
    val format: String,
    val value: String,
    val cornerRadius: Int = 0,
    val padding: Int = 0
)
