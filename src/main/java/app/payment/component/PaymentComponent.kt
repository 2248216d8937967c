package app.payment.component

import analytics.Analytics
import android.content.Context
import app.auth.token.TokenRepository
import app.config.Environment
import app.factories.QuickPayStateHolder
import app.memory.OrderMemoryDataSource
import app.network.ApiClient
import app.order.OrderInfoFetcher
import app.payment2.PaymentRequestHandler
import app.redirect.RedirectRepository
import app.redirect.model.RedirectConfigRepository
import merchant.MerchantData
import payment.order.PaymentOrderRepository
import dagger.internal.DoubleCheck as Providers
import dagger.internal.Provider

/**
 * What a payment session of the redirect flow works with: the merchant, the environment, analytics
 * (its core), the redirect config and the orders on the pay API.
 */
class PaymentComponent(
    val context: Context,
    val merchantData: MerchantData,
    val environmentSetting: Environment,
    val core: Analytics,
) {
    val redirectConfigRepositoryProvider: Provider<RedirectConfigRepository> =
        Providers.provider<RedirectConfigRepository>(Provider { RedirectConfigRepository(merchantData.id) })

    /** The redirect config, loaded before checkout when it is not cached yet. */
    val configProvider: Provider<RedirectConfigRepository> get() = redirectConfigRepositoryProvider

    /** Personalization tokens are not kept by the redirect flow. */
    val tokenRepositoryProvider: Provider<TokenRepository?> = Provider { null }

    /** The pay API, asked with no user session. */
    val api = ApiClient(QuickPayStateHolder())

    val paymentOrderRepositoryProvider: Provider<PaymentOrderRepository> = Providers.provider<PaymentOrderRepository>(Provider {
        PaymentOrderRepository(OrderMemoryDataSource(), RedirectRepository(PaymentRequestHandler(api), OrderInfoFetcher(api)))
    })

    /** What the polling screen's component is configured with. */
    val holder: PaymentComponent get() = this
}
