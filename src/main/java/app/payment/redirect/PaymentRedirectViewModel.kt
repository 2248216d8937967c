package app.payment.redirect

import androidx.lifecycle.ViewModel
import app.network.client.PayContractParams

/** Keeps the payment's params across the redirect, and the URL params the result enriched. */
class PaymentRedirectViewModel : ViewModel() {
    var contractParams: PayContractParams? = null

    var enrichedUrlParams: Map<String, String>? = null
        private set

    fun setEnrichedUrlParams(params: Map<String, String>?) {
        enrichedUrlParams = params
    }
}
