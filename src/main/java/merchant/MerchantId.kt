/*
 * Wraps a merchant id string in its own type; data class equality compares that string.
 */
package merchant

data class MerchantId(
    val value: String
)
