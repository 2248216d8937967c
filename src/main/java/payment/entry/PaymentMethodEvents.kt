package payment.entry

import app.auth.oauth.ProductEvent

/** The payment methods widget's choice, reported as the widget tells it (`payment_method_selected`). */
object PaymentMethodSelected : ProductEvent {
    override val type = "Payment_Method_Selected"
    override val params: Map<String, String?> get() = emptyMap()
}

/** The payment methods widget could not select a method (`payment_method_selection_error`). */
object PaymentMethodSelectionError : ProductEvent {
    override val type = "Payment_Method_Selection_Error"
    override val params: Map<String, String?> get() = emptyMap()
}
