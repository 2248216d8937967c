package app.payment3

/** The button's payment launcher, as the button sees it: it shows an error for a while. */
interface PaymentSessionHandler {
    suspend fun showError()
}
