package app.network.client

import com.yandex.pay.payment.YPayResult

/** Starts a payment (checkAndPay) and takes its result: what a pay button's launcher hands on to. */
interface PaymentListener {
    fun checkAndPay(parameters: PayContractParams)

    fun handleYPayResult(yPayResult: YPayResult)
}
