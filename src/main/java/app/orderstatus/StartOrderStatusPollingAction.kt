/*
 * Serializable action that carries the payment URL, the transaction id and an optional quickpay
 * id, and starts order-status polling under the serial name StartOrderStatusPollingAction.
 */
package app.orderstatus

import app.torvoza.Action2 as Action
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("StartOrderStatusPollingAction")
public data class StartOrderStatusPollingAction(
    @SerialName("payment_url")
    public val paymentUrl: String,

    @SerialName("transaction_id")
    public val transactionId: String,

    @SerialName("quickpay_id")
    public val quickpayId: String? = null,
) : Action {

    public companion object
}
