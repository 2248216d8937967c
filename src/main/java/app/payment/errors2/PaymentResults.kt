package app.payment.errors2

import app.redirect.OrderSummary
import app.redirect.PaymentStatus

/** A redirect id request's outcome: RedirectSuccess, or Failure. */
interface OrderResult

object Failure : OrderResult

/** An order status poll's outcome: the status reached, or a MerchantResult failure reason. */
interface PaymentStatusResult {
    data class Status(val status: PaymentStatus, val orderSummary: OrderSummary?) : PaymentStatusResult
}

/** What the polling screen hands its host: MerchantSuccess, or a PaymentFailureReason. */
interface MerchantResult : PaymentStatusResult
