/*
 * Forwards every PaymentEventListener callback to the listener currently stored in delegate, so
 * one instance can be registered once and its receiver swapped later; while delegate is null each
 * callback is dropped.
 */
package app.settings2

import app.payment.ui.PaymentEventListener
import app.payment.ui.PaymentMarker
import com.yandex.pay.quickpay.api.FailureDetails
import com.yandex.pay.quickpay.api.QuickPayResult

internal class QuickPayListenerDelegate : PaymentEventListener {
    /**
     * Volatile so a receiver set on one thread is seen by callbacks arriving on another; each
     * method reads it once per call.
     */
    @Volatile
    var delegate: PaymentEventListener? = null

    override fun onSuccess(quickpayResult: QuickPayResult) {
        delegate?.onSuccess(quickpayResult)
    }

    override fun onDismiss() {
        delegate?.onDismiss()
    }

    override fun setLoading(loading: Boolean) {
        delegate?.setLoading(loading)
    }

    override fun onResult(quickpayResult: QuickPayResult) {
        delegate?.onResult(quickpayResult)
    }

    override fun onBackPressed() {
        delegate?.onBackPressed()
    }

    override fun onStateChanged(state: PaymentMarker) {
        delegate?.onStateChanged(state)
    }

    override fun onReady() {
        delegate?.onReady()
    }

    override fun onFailure(details: FailureDetails?) {
        delegate?.onFailure(details)
    }
}
