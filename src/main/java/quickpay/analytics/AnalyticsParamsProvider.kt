/*
 * Supplies two RequestParams implementations that build flat string maps of analytics request
 * parameters from the Android context, identifier providers and merchant data. Each params() call
 * builds a new map, so timestamps and provider values are read again on every call.
 */
package quickpay.analytics

import android.content.Context
import app.request4.RequestParams
import identifiers.IdentifiersProvider
import merchant.MerchantId
import platform.PlatformWrapperStore
import sdk.SdkVersionProvider
import session.AnalyticsSessionIdHolder

internal class AnalyticsParamsProvider(
    private val context: Context,
    private val identifiersProvider: IdentifiersProvider,
    private val platformWrapperProvider: PlatformWrapperStore,
    private val environmentProvider: () -> String,
    private val merchantIdProvider: () -> MerchantId,
) : RequestParams {

    /**
     * Read on first access, then reused by later params() calls.
     */
    private val hostApp: String by lazy {
        context.applicationInfo.packageName
    }

    override fun params(): Map<String, String> = buildMap {
        put("env", environmentProvider())
        put("host_app", context.applicationInfo.packageName)
        put("bundle_name", context.applicationInfo.packageName)
        put("installation_id", hostApp)

        put("merchant_id", merchantIdProvider().value)

        put("platform_wrapper", platformWrapperProvider.getPlatformWrapper())

        put("sdk_session_id", identifiersProvider.sdkSessionId())
        put("service", "android")
        put("source_sdk", "pay_auth")
        // Epoch milliseconds at the moment params() runs, so two calls rarely produce equal maps.
        put("ts", System.currentTimeMillis().toString())
        put("type", "auth")
        // Device id and uuid are optional: a null from the provider leaves the key out rather than
        // storing an empty value.
        identifiersProvider.deviceId()?.let { put("device_id", it) }
        identifiersProvider.uuid()?.let { put("uuid", it) }
    }
}

internal class AnalyticsSessionIdHolderParamsProvider(
    private val analyticsSessionIdHolder: AnalyticsSessionIdHolder,
    private val context: Context,
    private val identifiersProvider: IdentifiersProvider,
    private val merchantId: MerchantId,
    private val platformWrapperProvider: PlatformWrapperStore,
    private val sdkVersionProvider: SdkVersionProvider,
) : RequestParams {

    /**
     * Unlike the lazy field above, the package name is read eagerly when the object is
     * constructed.
     */
    private val hostApp: String = context.applicationInfo.packageName

    override fun params(): Map<String, String> = buildMap {
        put("host_app", hostApp)
        put("source_sdk", "pay_with_redirect")
        put("version", sdkVersionProvider.version)
        put("time", System.currentTimeMillis().toString())
        put("merchant_id", merchantId.value)
        put("platform_wrapper", platformWrapperProvider.getPlatformWrapper())
        put("sdk_session_id", identifiersProvider.sdkSessionId())
        // session_id is added only when the holder currently has a non-null value.
        analyticsSessionIdHolder.sessionId.get()?.let { put("session_id", it) }
    }
}
