/*
 * Order result that holds a redirect ID. Equality and hashing use only redirectId.
 */
package app.payment.errors2

public class RedirectSuccess(
    public val redirectId: String,
) : OrderResult {

    public override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is RedirectSuccess) return false

        if (redirectId != other.redirectId) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = redirectId.hashCode()
        return result
    }

    /**
     * The text starts with "Success" rather than the class name, so it matches the prefix that
     * MerchantSuccess uses.
     */
    public override fun toString(): String {
        return "Success(redirectId=$redirectId)"
    }
}
