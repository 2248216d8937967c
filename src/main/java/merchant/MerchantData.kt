/*
 * Groups a merchant's id, name and optional URL, null by default, into one value.
 */
package merchant

data class MerchantData(
    val id: MerchantId,
    val name: MerchantName,
    val url: String? = null
)
