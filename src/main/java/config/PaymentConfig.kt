package config

import merchant.MerchantId
import paymentmethods.PaymentMethod

/** The payment methods the merchant takes, from the pay API. */
fun interface PaymentConfig {
    suspend fun awaitResult(merchantId: MerchantId): Result<List<PaymentMethod>>
}
