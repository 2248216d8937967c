/*
 * Supplies request parameters by copying everything the analytics collector returns and adding the
 * SDK version. The collector gets context, identifiers, platform wrapper, a lambda that reads the
 * current configuration and a lambda returning the merchant id.
 */
package app.deviceinfo

import quickpay.analytics.AnalyticsParamsProvider
import android.content.Context
import app.request4.RequestParams as RequestParamsProvider
import configuration.ConfigurationProvider
import identifiers.IdentifiersProvider
import merchant.MerchantId
import platform.PlatformWrapperStore
import sdk.SdkVersionProvider

class SdkHeaderProvider(
    configurationProvider: ConfigurationProvider,
    context: Context,
    merchantId: MerchantId,
    identifiersProvider: IdentifiersProvider,
    platformWrapperProvider: PlatformWrapperStore,
    private val sdkVersionProvider: SdkVersionProvider,
) : RequestParamsProvider {

    private val headerCollector = AnalyticsParamsProvider(
        context = context,
        identifiersProvider = identifiersProvider,
        platformWrapperProvider = platformWrapperProvider,
        environmentProvider = { configurationProvider.configuration },
        merchantIdProvider = { merchantId },
    )

    override fun params() = buildMap {
        putAll(headerCollector.params())
        // Put after putAll, so this value replaces any "version" key the collector already
        // returned.
        put("version", sdkVersionProvider.version)
    }
}
