package tokenize.request

import kotlinx.serialization.Serializable as h_2

/**
 * cardNumber and cvv may be null; both expiry fields must be present.
 */
@h_2
class CardData(
    val cardNumber: String?,
    val expirationMonth: String,
    val expirationYear: String,
    val cvv: String?
) {
    companion object
}
