package app.redirect2

/** Where the payment page is opened: a browser, or the account manager. */
enum class PaymentTarget {
    BROWSER,
    ACCOUNT_MANAGER,
}
