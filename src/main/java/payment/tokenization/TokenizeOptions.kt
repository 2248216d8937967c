package payment.tokenization

/** How a card is tokenized: the payment method type the tokenize request names. */
enum class TokenizeOptions(val value: String) { CARD("CARD") }
