package app.payment.extras

import android.os.Bundle
import androidx.core.os.bundleOf
import com.yandex.pay.InternalSessionDependencies
import com.yandex.pay.Metadata
import com.yandex.pay.PaymentData as PaymentUrlFlow
import com.yandex.pay.payment.PaymentData
import com.yandex.pay.withredirect.api.session.PaymentSession

/**
 * The extras a payment screen starts with: the session it belongs to, the payment's data, and
 * the features of the redirect config.
 */
class PaymentExtrasFactory(private val paymentSession: PaymentSession, private val version: Int) {
    fun create(paymentData: PaymentData, features: Set<String>): Bundle = bundleOf(
        "bolt_internal_dependencies_extra_key" to InternalSessionDependencies(paymentSession.sessionId),
        "payment_data_extra_key" to PaymentUrlFlow.PaymentUrlFlowData(paymentData.paymentUrl, paymentData.metadata?.let { Metadata(it.value) }),
        "features_extra_key" to ArrayList(features),
        "contract_version_extra_key" to version,
    )
}
