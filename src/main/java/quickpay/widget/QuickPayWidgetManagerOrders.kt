package quickpay.widget

import transaction.TransactionStatus

// Moved out of QuickPayWidgetManager: the active order's variables, which the order status polling
// (app.order2.PaymentProcessManager) sets.

fun QuickPayWidgetManager.setActiveOrder(
    checkoutOrderId: String?,
    paymentUrl: String,
    quickpayId: String?,
    transactionStatus: TransactionStatus?,
    transactionId: String
) {
    val controller = widgetController
    controller.logger.log("WidgetController.setActiveOrder")
    val adapter = controller.evsaNixAdapter
    adapter.setVariable(transactionId, "currentTransactionId")
    // Null ids are stored as empty strings so each variable always holds a string.
    adapter.setVariable(checkoutOrderId ?: "", "currentCheckoutOrderId")
    adapter.setVariable(quickpayId ?: "", "currentQuickpayId")
    adapter.setVariable(paymentUrl, "currentPaymentUrl")
    adapter.setVariable(transactionStatus?.value() ?: "", "currentTransactionStatus")
}

fun QuickPayWidgetManager.clearActiveOrder() {
    val controller = widgetController
    controller.logger.log("WidgetController.clearActiveOrder")
    val variableNames = arrayOf(
        "currentTransactionId",
        "currentCheckoutOrderId",
        "currentQuickpayId",
        "currentPaymentUrl",
        "currentTransactionStatus"
    )
    // These names must match those written in setActiveOrder, or stale values remain. The
    // stand-in's variable controller removes none: each is emptied, as a null id is stored.
    variableNames.forEach { controller.evsaNixAdapter.setVariable("", it) }
}
