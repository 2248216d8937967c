package pay.quickpay.errors

import app.bottomsheet.BottomSheetController

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder
import com.yandex.pay.quickpay.api.FailureDetails
import com.yandex.pay.quickpay.api.QuickPayResult

import logging.Logger2 as Logger

import navigation.ErrorNavigator

import payment.PaymentCoordinatorProvider

/**
 * Closes the payment error screen. `back` reports failure to the current payment listener before
 * dismissing all bottom sheets, while `toNextScreen` only dismisses them.
 */
internal class ErrorNavigatorImpl(
    private val bottomSheetHolder: BottomSheetHolder,
    private val logger: Logger,
    private val resultProvider: PaymentCoordinatorProvider
) : ErrorNavigator {

    /**
     * If there is no current listener, nothing is reported and the sheets are still dismissed.
     */
    override fun back() {
        logger.d("ErrorNavigator.back (failure)")

        // `onFailure` runs before `onResult(QuickPayResult.Failure)`, so listeners see the details
        // first.
        resultProvider.currentPaymentListener?.apply {
            onFailure(
                FailureDetails(false)
            )
            onResult(QuickPayResult.Failure)
        }
        (bottomSheetHolder as BottomSheetController).dismissAll()
    }

    /**
     * The holder must really be a `BottomSheetController` at runtime, or the cast throws
     * `ClassCastException`.
     */
    override fun toNextScreen() {
        logger.d("ErrorNavigator.toNextScreen")

        (bottomSheetHolder as BottomSheetController).dismissAll()
    }
}
