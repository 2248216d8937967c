/*
 * Builds the payment page address from the configured environment, the authorization state, the
 * merchant id and the resolved theme, then asks the screen to load it. The address is assembled
 * with a Uri builder, while the SDK identifiers travel separately as a map passed with LoadUrl.
 * Before the load request is sent, a WidgetStateCollector is launched in the view model scope to
 * handle widget events for this screen.
 */
package app.widget2

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.auth4.IdentifiersProvider
import app.json.Environment
import app.json.Theme
import auth.AuthStateHolder
import config.ConfigProvider
import effects.EffectScope
import headers.AuthHeaders
import java.util.Locale
import kotlinx.coroutines.launch
import launching.ScreenCoroutines
import merchant.MerchantInfo
import payerrors.ErrorEvents
import payerrors.UrlMissing
import theme.ThemeResolver
import theming.ThemeMode
import webview.action.LoadUrl

/**
 * Собирает адрес платёжной страницы и открывает её вместе с параметрами SDK.
 */
class PaymentUrlBuilder(
    private val viewModel: WebViewStateScope,
    private val extras: Map<*, *>,
) : suspend (EffectScope) -> Unit {
    override suspend fun invoke(scope: EffectScope) {
        val urlProvider = viewModel.urlProvider
        val baseUrl = when ((urlProvider.configProvider as ConfigProvider).config.environment) {
            Environment.SANDBOX -> "https://sandbox.assistant.pay.example"
            Environment.PRODUCTION -> "https://assistant.pay.example"
        }
        val builder = Uri.parse(baseUrl).buildUpon()
        // A missing authorization value is sent as false, so auth_merchant is always either true
        // or false.
        val authorized = (urlProvider.authState as AuthStateHolder).authorizedState().value as Boolean?
        builder.appendQueryParameter("auth_merchant", (authorized ?: false).toString())
        builder.appendQueryParameter("merchant_id", (urlProvider.merchant as MerchantInfo).id)
        val themeResolver = urlProvider.themeResolver as ThemeResolver
        val themeMode = when ((themeResolver.configProvider as ConfigProvider).config.theme) {
            Theme.LIGHT -> ThemeMode.DAY
            Theme.DARK -> ThemeMode.NIGHT
            // SYSTEM follows the device night mode read through the resolver's context, while
            // LIGHT and DARK ignore the device setting.
            Theme.SYSTEM -> {
                val context = themeResolver.context as Context
                // UI_MODE_NIGHT_MASK / UI_MODE_NIGHT_YES
                if ((context.resources.configuration.uiMode and 0x30) == 32) ThemeMode.NIGHT else ThemeMode.DAY
            }
        }
        // The enum name is lowercased with Locale.ROOT so the value does not change with the
        // device locale; for example ThemeMode.NIGHT becomes theme=night.
        builder.appendQueryParameter("theme", themeMode.name.lowercase(Locale.ROOT))
        val url: String? = builder.build().toString()
        // On a blank address UrlMissing is emitted and the method returns before any collector is
        // launched or any load is requested.
        if (url.isNullOrBlank()) {
            (viewModel.errors.events as ErrorEvents).flow.tryEmit(UrlMissing)
            return
        }
        viewModel.viewModelScope.launch(block = WidgetStateCollector(viewModel.eventSource, viewModel, extras))
        val sdkInfo = viewModel.sdkInfoSource.sdkInfo
        val identifiers = sdkInfo.identifiers
        // Installation id, session id, SDK version, platform and wrapper are always put; the
        // AppMetrica UUID and device id keys are left out when those identifiers are null.
        val params = buildMap {
            put(AuthHeaders.SdkInstallationId.key(), identifiers.installationId())
            put(AuthHeaders.SdkSessionId.key(), IdentifiersProvider.sessionId())
            val appMetricaUuid = identifiers.appMetricaUuid()
            if (appMetricaUuid != null) {
                put(AuthHeaders.AppMetricaUuid.key(), appMetricaUuid)
            }
            val deviceId = identifiers.deviceId()
            if (deviceId != null) {
                put(AuthHeaders.DeviceId.key(), deviceId)
            }
            put(AuthHeaders.SdkVersion.key(), sdkInfo.version.value)
            put(AuthHeaders.SdkPlatform.key(), "android")
            put(AuthHeaders.PlatformWrapper.key(), sdkInfo.platformWrapper.name())
        }
        ScreenCoroutines.send(scope, LoadUrl(params, url, viewModel.eventSource))
    }
}
