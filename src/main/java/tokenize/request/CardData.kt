/*
 * Card fields serialized as one object; number and cvv may be null.
 */
package tokenize.request

import kotlinx.serialization.Serializable

@Serializable
class CardData(
    val cardNumber: String?,
    val expirationMonth: String,
    val expirationYear: String,
    val cvv: String?
) {
    companion object
}
