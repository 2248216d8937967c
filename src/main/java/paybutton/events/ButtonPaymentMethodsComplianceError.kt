/*
 * Builds the named event pay_button_payment_methods_compliance_error, carrying the available and
 * selected methods as string parameters.
 */
package paybutton.events

import app.request4.NamedParams

data class ButtonPaymentMethodsComplianceError(
    val availableMethods: String,
    val selectedMethods: String
) : NamedParams(
    "pay_button_payment_methods_compliance_error",
    mapOf(
        "available_methods" to availableMethods,
        "selected_methods" to selectedMethods
    )
)
