/*
 * Three string fields without defaults; psd alone may be null.
 */
package payment.tokenization

public data class TokenizeResult(
    public val pmd: String,
    public val psd: String?,
    public val requestId: String,
)
