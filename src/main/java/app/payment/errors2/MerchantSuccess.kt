/*
 * Merchant result that holds a merchant ID. Equality and hashing use only merchantId.
 */
package app.payment.errors2

public class MerchantSuccess(
    public val merchantId: String,
) : MerchantResult {

    public override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is MerchantSuccess) return false

        if (merchantId != other.merchantId) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = merchantId.hashCode()
        return result
    }

    /**
     * The text starts with "Success" rather than the class name, so it matches the prefix that
     * RedirectSuccess uses.
     */
    public override fun toString(): String {
        return "Success(merchantId=$merchantId)"
    }
}
