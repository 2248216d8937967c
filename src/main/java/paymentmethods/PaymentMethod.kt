package paymentmethods

/** A way to pay that the pay button offers: a card, or split (in parts). */
enum class PaymentMethod {
    CARD,
    SPLIT,
}
