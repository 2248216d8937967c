/*
 * Starts a payment through a delegated payment manager when a widget component is available, and
 * otherwise opens a checkout activity through an activity-result launcher. The delegated outcome
 * decides the path: Idle, or no component at all, falls through to checkout; Cancelled stops
 * silently; Processing is awaited in the lifecycle scope. A failed delegated payment that asks for
 * fallback also reroutes to checkout. Every final result reaches config.onResult through
 * handleYPayResult, including checkout results returned via ResultCallback.
 */
package app.network.client

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.modules.CancelledState
import app.modules.DelegatedPaymentResult
import app.modules.IdleState
import app.modules.ProcessingState
import app.payment.redirect.PaymentRedirectContract
import app.payment.redirect.PaymentRedirectViewModel
import redirect.WidgetHolder
import com.yandex.pay.payment.YPayResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pay.button.view.PayConfig
import r5.BatchResult

/**
 * Controller providing delegated and fallback payment flow entry points.
 */
class PaymentController(
    activity: ComponentActivity,
    private val config: PayConfig,
) : PaymentListener {

    private val mainDispatcher = Dispatchers.Main
    private val lifecycleScope = activity.lifecycleScope
    /**
     * Registration happens in the constructor, so the controller has to be created before the
     * activity is started, as AndroidX requires.
     */
    private val launcher = activity.registerForActivityResult(
        PaymentRedirectContract(activity.viewModels<PaymentRedirectViewModel>()),
        ResultCallback(this),
    )

    /**
     * Starts delegated payment or falls back to the checkout activity.
     */
    override fun checkAndPay(parameters: PayContractParams) {
        // The component is read once here; if it is null, the delegated attempt is skipped
        // entirely.
        val component = WidgetHolder.component

        if (component != null) {
            val result = component
                .delegatedPaymentManagerProvider
                .get()
                .startPayment(
                    parameters.paymentData.metadata,
                    parameters.paymentData.paymentUrl,
                )

            when (result) {
                // Idle leaves the when block and reaches the checkout fallback below.
                IdleState -> Unit
                // Cancelled ends the call without delivering a result or opening checkout.
                CancelledState -> return
                is ProcessingState -> {
                    lifecycleScope.launch {
                        handleResult(
                            deferred = result.deferred,
                            params = parameters,
                        )
                    }
                    // Returning here keeps checkout from opening while the delegated payment is
                    // still being awaited.
                    return
                }
            }
        }

        // This is reached when the component is null or the state was Idle, and the event is only
        // sent when a component exists.
        WidgetHolder.component?.storage?.send(
            event = BatchResult(event = "payment_widget_unavailable"),
        )
        launchCheckout(params = parameters)
    }

    /**
     * Launches the checkout activity, loading the configuration first when it is not cached yet.
     */
    private fun launchCheckout(params: PayContractParams) {
        val configProvider = params.paymentSession.component.configProvider.get()
        // With a cached config, checkout launches at once; if configProvider is null, the
        // coroutine below skips loading and still launches.
        if (configProvider?.store?.config?.get() != null) {
            launcher.launch(params)
            return
        }
        lifecycleScope.launch(mainDispatcher) {
            configProvider?.loadConfig()
            launcher.launch(params)
        }
    }

    /**
     * Handles final payment result.
     */
    override fun handleYPayResult(yPayResult: YPayResult) {
        val deliverResult = { config.onResult(yPayResult) }
        deliverResult()
    }

    private suspend fun handleResult(
        deferred: Deferred<DelegatedPaymentResult>,
        params: PayContractParams,
    ) {
        val result = deferred.await()
        // Success and Cancelled are delivered directly, and Failure goes to checkout only when
        // isFallbackNeeded is set.
        when (val innerResult = result.payResult) {
            is YPayResult.Success,
            YPayResult.Cancelled,
            -> handleYPayResult(innerResult)
            is YPayResult.Failure -> {
                if (result.isFallbackNeeded) {
                    launchCheckout(params = params)
                } else {
                    handleYPayResult(innerResult)
                }
            }
        }
    }
}
