/*
 * Serializable merchant record; the id-only constructor leaves name empty and url null.
 */
package app.cashback2

import kotlinx.serialization.Serializable

@Serializable
data class MerchantDataDto(
    val id: String,
    val name: String,
    val url: String?,
) {
    constructor(id: String): this(id, "", null)
}
