package app.auth

/** Where a sign-in runs: the account manager on the device or the browser; [value] names it in analytics. */
enum class AuthSource(val value: String) {
    ACCOUNT_MANAGER("account_manager"),
    BROWSER("browser"),
}
