package app.deviceinfo

import quickpay.analytics.AnalyticsParamsProvider
import android.content.Context
import app.request4.RequestParamsProvider
import configuration.ConfigurationProvider
import identifiers.IdentifiersProvider
import merchant.MerchantId
import platform.PlatformWrapperStore
import sdkversion.SdkVersionProvider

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
        configurationSupplier = { configurationProvider.configuration },
        merchantIdSupplier = { merchantId.value },
    )

    override fun params() = buildMap {
        putAll(headerCollector.collect())
        // Put after putAll, so any collected "version" key is replaced by the SDK version.
        put("version", sdkVersionProvider.version)
    }
}
