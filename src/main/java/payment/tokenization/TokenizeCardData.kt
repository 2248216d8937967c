/*
 * Card fields kept as strings; holderName defaults to null, and secretCode is nullable with no
 * default.
 */
package payment.tokenization

public data class TokenizeCardData(
    public val expirationMonth: String,
    public val expirationYear: String,
    public val holderName: String? = null,
    public val pan: String,
    public val secretCode: String?,
)
