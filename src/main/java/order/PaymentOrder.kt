/*
 * Only orderToken becomes a property; longUrl and merchantId are plain constructor parameters.
 */
package order

class PaymentOrder(
    longUrl: String,
    merchantId: String,
    val orderToken: String
)
