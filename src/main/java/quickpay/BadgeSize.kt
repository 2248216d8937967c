package quickpay

/** The active payment method badge's size, as the widget request names it. */
enum class BadgeSize(val value: String) {
    SMALL("small"),
    MEDIUM("medium"),
}
