/*
 * Runs a YPay button payment. launchPayment reports analytics, starts a delegated payment and,
 * depending on the returned state, does one of three things: it awaits the result in the scope,
 * hands the params to the listener's checkAndPay, or does nothing. The button state lives in a
 * MutableStateFlow exposed read-only as stateFlow. Results and fallbacks set it back to CONTENT,
 * while showError switches it to ERROR for three seconds. The listener must be bound first;
 * otherwise a fallback only logs an error.
 */
package app.payment5

import analytics.Analytics
import android.util.Log
import app.modules.CancelledState
import app.modules.DelegatedPaymentManager
import app.modules.DelegatedPaymentResult
import app.modules.IdleState
import app.modules.ProcessingState
import app.network.client.PayContractParams
import app.network.client.PaymentListener
import app.payment3.PaymentSessionHandler
import app.config.Language
import app.config.Theme
import com.yandex.pay.payment.YPayResult
import config.PaymentConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import merchant.MerchantData
import paybutton.PayButtonPersonalization
import paybutton.events.ButtonPaymentMethodsComplianceError
import paybutton.events.ButtonShownEvent
import paymentmethods.PaymentMethod
import session.NativePaymentSessionHandler
import ypay.widget.ContentState
import ypay.widget.HostConfiguration
import ypay.widget.YPayButtonState

internal class YPayLauncher(
    internal val analytics: Analytics,
    private val scope: CoroutineScope,
    private val delegatedPaymentLauncher: DelegatedPaymentManager,
    internal val merchantData: MerchantData,
    internal val paymentConfig: PaymentConfig,
    internal val sessionHelper: NativePaymentSessionHandler,
) : PaymentSessionHandler {

    /**
     * Starts in CONTENT with the system theme and language. This class only ever changes
     * contentState.
     */
    internal val scopeAssistedInjectFactory = MutableStateFlow(
        YPayButtonState(
            ContentState.CONTENT,
            HostConfiguration(Theme.SYSTEM, 0f, true, Language.SYSTEM),
            PayButtonPersonalization(null, false)
        )
    )
    val stateFlow: StateFlow<YPayButtonState> = scopeAssistedInjectFactory.asStateFlow()

    /**
     * Conflated, so only the latest params that have not yet been received are kept.
     */
    internal val resultChannel = Channel<PayContractParams>(Channel.CONFLATED)

    var listener: PaymentListener? = null

    internal var allowedMethods: List<PaymentMethod> = listOf(PaymentMethod.CARD, PaymentMethod.SPLIT)
    internal var selectedMethods: List<PaymentMethod> = emptyList()

    /**
     * Suspends until the delegated payment finishes. Success, cancellation and failures without
     * fallback go to the listener and reset at once. A failure flagged for fallback instead reruns
     * the payment through checkAndPay and resets after 800 ms.
     */
    private suspend fun awaitPaymentResult(pending: Deferred<DelegatedPaymentResult>, params: PayContractParams) {
        val result = pending.await()
        when (result.payResult) {
            is YPayResult.Success, YPayResult.Cancelled -> {
                listener?.handleYPayResult(result.payResult)
                resetState()
            }

            is YPayResult.Failure -> {
                if (result.isFallbackNeeded) {

                    listener?.checkAndPay(params) ?: Log.e(
                        "YPayLauncher",
                        "Please, bind YPayButton with the payment session via paymentSession::bindTo function"
                    )
                    delay(800)
                    resetState()
                } else {
                    listener?.handleYPayResult(result.payResult)
                    resetState()
                }
            }
        }
    }

    suspend fun launchPayment(params: PayContractParams) {
        // Collects the allowed methods missing from the selection. For example, allowed CARD,SPLIT
        // with selected CARD gives {SPLIT}, which triggers a compliance error report.
        val complaintMethods =
            allowedMethods.toSet() - selectedMethods.toSet()
        if (complaintMethods.isNotEmpty()) {
            analytics.report(
                ButtonPaymentMethodsComplianceError(
                    selectedMethods.joinToString(","),
                    allowedMethods.joinToString(",")
                )
            )
        }
        analytics.report(ButtonShownEvent)
        val metaData = params.paymentData.metadata
        val externalInvoiceId = params.paymentData.paymentUrl

        val outcome = delegatedPaymentLauncher.startPayment(metaData, externalInvoiceId)
        when (outcome) {
            is ProcessingState -> {
                // The await runs in its own coroutine, so launchPayment returns without waiting
                // for the payment to end.
                scope.launch {
                    awaitPaymentResult(outcome.deferred, params)
                }
            }

            CancelledState -> Unit
            // IdleState takes the same listener fallback path as a fallback-flagged failure.
            IdleState -> {
                listener?.checkAndPay(params) ?: Log.e(
                    "YPayLauncher",
                    "Please, bind YPayButton with the payment session via paymentSession::bindTo function"
                )
                delay(800)
                resetState()
            }
        }
    }

    private fun resetState() {
        scopeAssistedInjectFactory.update { it.copy(contentState = ContentState.CONTENT) }
    }

    /**
     * Shows the error state for 3 s and then returns to CONTENT, suspending the caller for that
     * time.
     */
    override suspend fun showError() {
        scopeAssistedInjectFactory.update { it.copy(contentState = ContentState.ERROR) }
        delay(3000)
        resetState()
    }
}
