package polling

import app.payment.errors2.MerchantResult
import app.payment.errors2.MerchantSuccess
import app.payment.errors2.PaymentFailureReason
import app.payment.errors2.PaymentStatusResult
import app.redirect.PaymentStatus
import base.ScreenViewModel
import com.yandex.pay.payment.YPayResult
import session.SessionComponent
import utils.launchInScope

sealed interface RedirectPollingViewState {
    /** Opening the payment page. */
    object Loading : RedirectPollingViewState

    /** The page is open; the user is away paying. */
    object WaitingForReturn : RedirectPollingViewState

    /** The user is back: the order's status is polled. */
    object DeeplinkLoading : RedirectPollingViewState
}

sealed interface RedirectPollingViewEffect {
    /** Open the payment page. */
    object OpenPaymentPage : RedirectPollingViewEffect
}

/** The polling screen's component, as its host reads it. */
internal class ComponentHolder(val component: SessionComponent)

/**
 * Opens the payment page, waits for the user to come back, then polls the order's status on the
 * pay API (PaymentOrderRepository: 1 s steps, 30 min at most) and hands the outcome to the host.
 */
internal class RedirectPollingViewModel(component: SessionComponent) :
    ScreenViewModel<RedirectPollingViewState, RedirectPollingViewEffect>(RedirectPollingViewState.Loading) {
    val componentHolder = ComponentHolder(component)
    val analytics = component.config.core
    private val config = component.redirectPollingConfig
    private val orders = component.config.paymentOrderRepositoryProvider.get()
    private val resultHost = component.resultHost

    /** Set once the flow is started, so a recreated view does not start it again. */
    var initialized = false

    suspend fun startRedirect() {
        effects.send(RedirectPollingViewEffect.OpenPaymentPage)
    }

    suspend fun awaitBrowserReturn() {
        stateStore.state.value = RedirectPollingViewState.WaitingForReturn
    }

    suspend fun checkPaymentStatus() {
        stateStore.state.value = RedirectPollingViewState.DeeplinkLoading
        pollDeeplinkStatus()
    }

    /** Polls the order of the payment link until its status is final, and hands the outcome to the host. */
    suspend fun pollDeeplinkStatus() {
        val result: MerchantResult = when (val status = orders.pollPaymentStatus(config.shortPaymentUrl)) {
            is PaymentStatusResult.Status -> when (status.status) {
                PaymentStatus.SUCCESSFUL -> MerchantSuccess(status.orderSummary?.orderId.orEmpty())
                PaymentStatus.FAILED -> PaymentFailureReason.PAYMENT_ERROR
                PaymentStatus.PENDING -> PaymentFailureReason.POLLING_TIMEOUT
            }
            is MerchantResult -> status
            else -> PaymentFailureReason.UNKNOWN
        }
        resultHost.handlePaymentStatus(result)
    }

    fun onCancelClick() {
        resultHost.finishWithResult(YPayResult.Cancelled)
    }

    /** Closing checks the status once more before the screen goes. */
    fun onCloseClick() {
        launchInScope { checkPaymentStatus() }
    }

    fun onError(message: String) {
        resultHost.finishWithResult(YPayResult.Failure(null, message))
    }
}
