/*
 * Builds the launch intent for a payment redirect and turns the returned activity result into a
 * payment result. createIntent stores the params on the view model and starts an order-token
 * report. It then picks a redirection: native apps from the redirect config first, then
 * account-manager apps, then a Custom Tabs browser, and otherwise a bare web redirection. It
 * reports that choice and builds an intent for the chosen target. parseResult maps the result
 * code, saves any returned personalization token in the background, reports the outcome and clears
 * the stored params, so session-based work there only happens after a createIntent call.
 */
package app.payment.redirect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.analytics.events.AnalyticsEvent
import analytics.Analytics as AnalyticsReporter
import app.auth.token.TokenRepository
import app.common.AnalyticsProvider
import app.browser.CustomTabsBrowserFilter
import app.environment.EnvironmentMapper
import app.environment.model.PayEnvironment
import app.intent.IntentExtras
import app.payment.am.AccountManagerAppResolver
import app.payment.analytics.PaymentCancelledEvent
import app.payment.analytics.PaymentFailureEvent
import app.payment.analytics.PaymentSuccessEvent
import app.payment.apps.NativeAppInfo
import app.browser.CustomTabsBrowserFilter as BrowserAppFilter
import app.payment.extras.PaymentExtrasFactory
import app.payment.util.buildPaymentUrl
import app.payment.links.createRedirection
import app.payment.nativeapp.NativeAppResolver
import app.payment.result.asPaymentResult
import app.network.client.PayContractParams
import app.redirect.model.RedirectionTarget
import app.redirect.resolver.RedirectResolver
import app.redirect.result.Redirection
import app.util.queryIntentActivitiesCompat
import com.yandex.pay.core.models.ShortPersonalizationToken
import com.yandex.pay.payment.YPayResult
import com.yandex.pay.withredirect.internal.redirect.ErrorResultActivity
import com.yandex.pay.withredirect.internal.redirect.RedirectPollingHostActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * ActivityResultContract for the payment redirect flow.
 *
 * Launches either the polling-host [RedirectPollingHostActivity] (for browser / account-manager
 * redirect targets) or directly starts the resolved native payment intent, depending on
 * the resolved redirection target.
 */
internal class PaymentRedirectContract(
    private val viewModelLazy: Lazy<PaymentRedirectViewModel>,
) : ActivityResultContract<PayContractParams, YPayResult>() {

    /**
     * Resolved on every access, so the Lazy is not forced until createIntent or parseResult runs.
     * contractParams on this view model is the only state carried from createIntent to
     * parseResult.
     */
    private val viewModel: PaymentRedirectViewModel
        get() = viewModelLazy.value

    /**
     * Used only for the token-save coroutine in handleTokenIntent, which runs in a fresh scope not
     * tied to the view model's lifecycle.
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Has side effects on every call: it overwrites contractParams, launches a coroutine and
     * reports an analytics event. Calling it twice replaces the first params before any result
     * arrives.
     */
    override fun createIntent(context: Context, input: PayContractParams): Intent =
        with(input) {
            // parseResult and handleTokenIntent read the session from here, and parseResult sets
            // it back to null afterwards.
            viewModel.contractParams = this
            val paymentUrl = paymentData.paymentUrl
            // Fire-and-forget in viewModelScope, so building the intent never waits for the order
            // lookup or its report.
            viewModel.viewModelScope.launch {
                RedirectResultCoroutine(paymentSession.component, paymentUrl)()
            }
            val component = paymentSession.component
            val analytics = AnalyticsProvider.get(component.core)
            val redirectConfigRepository = component.redirectConfigRepositoryProvider.get()
            val appContext = component.context
            // Only merchantClientId and analytics are read from the resolver in this method.
            val resolver = RedirectResolver(analytics, redirectConfigRepository, appContext)
            val environment = EnvironmentMapper.toPayEnvironment(false, paymentSession.component.environmentSetting)
            val merchantId = paymentSession.component.merchantData.id.value
            val metadata = paymentData.metadata?.value
            val sessionId = paymentSession.sessionId
            // When the config is null, no app resolution happens and the bare web redirection
            // built in the else branch is used.
            val redirectConfig = redirectConfigRepository.store.config.get()
            // When this is null, the account-manager and browser paths cannot produce a
            // redirection, and every extras map omits merchant_client_id_extra_key.
            val merchantClientId = resolver.merchantClientId

            // Priority order: the first resolvable native app, then the first resolvable
            // account-manager app, then a browser, then a redirection with only the extras and an
            // UNKNOWN target.
            val redirection: Redirection = if (redirectConfig != null) {
                val apps = redirectConfig.apps
                val nativeAppResolver = NativeAppResolver(appContext, redirectConfig.features)
                var nativeApp: NativeAppInfo? = null
                // Prefer a native payment app.
                for ((index, app) in apps.withIndex()) {
                    // index is the position in the full apps list, not among native entries. For
                    // apps [AM, NATIVE] the native entry is resolved with index 1.
                    if (app.target != RedirectionTarget.NATIVE) {
                        continue
                    }
                    // A throwing resolver is treated like one returning null, and the loop moves
                    // on to the next NATIVE entry.
                    nativeApp = try {
                        nativeAppResolver.resolve(index, app)
                    } catch (e: Exception) {
                        null
                    }
                    if (nativeApp != null) {
                        break
                    }
                }
                // A native redirection carries only the merchant and session extras, the NATIVE
                // target and the package. The other arguments are null.
                if (nativeApp != null) {
                    Redirection(
                        null,
                        buildMap {
                            put("merchant_id", merchantId)
                            put("session_id", sessionId)
                            if (merchantClientId != null) {
                                put("merchant_client_id_extra_key", merchantClientId)
                            }
                        },
                        null,
                        null,
                        RedirectionTarget.NATIVE,
                        nativeApp.packageName,
                    )
                } else {
                    // Then try the account manager.
                    val accountManagerAppResolver = AccountManagerAppResolver(appContext)
                    var accountManagerRedirection: Redirection? = null
                    for ((index, app) in apps.withIndex()) {
                        if (app.target != RedirectionTarget.AM) {
                            continue
                        }
                        // Entries whose resolver throws or returns null are skipped, so the first
                        // account-manager app that resolves wins.
                        val accountManagerApp = try {
                            accountManagerAppResolver.resolve(index, app)
                        } catch (e: Exception) {
                            null
                        } ?: continue
                        // Checked only after an app resolves. Without a client id the loop stops
                        // with no redirection, and the browser path below needs the id as well.
                        if (merchantClientId == null) {
                            break
                        }
                        val payUrl = buildPaymentUrl(merchantClientId, environment, merchantId, metadata, paymentUrl, sessionId)
                        // Exhaustive over the three environments. It picks the applink host that
                        // the payment URL is wrapped into.
                        val amApplink = when (environment) {
                            PayEnvironment.PRODUCTION -> "applink.pay.yandex.ru"
                            PayEnvironment.SANDBOX -> "applink.sandbox.pay.yandex.ru"
                            PayEnvironment.TESTING -> "applink.test.pay.yandex.ru"
                        }
                        // Uri.Builder percent-encodes the query values, so the ? and & inside
                        // payUrl stay part of pay_url instead of splitting the outer query.
                        val redirectDeeplink = Uri
                            .parse("https://am.%s/open-payment".format(amApplink))
                            .buildUpon().apply {
                                appendQueryParameter("pay_url", payUrl)
                                appendQueryParameter("pay_session_id", sessionId)
                            }
                            .build()
                            .toString()
                        accountManagerRedirection = createRedirection(
                            accountManagerApp.packageName,
                            resolver.merchantClientId,
                            merchantId,
                            redirectDeeplink,
                            sessionId,
                            paymentUrl,
                            RedirectionTarget.AM,
                        )
                        break
                    }
                    accountManagerRedirection ?: run {
                        // Then try a browser, else fall back to the web redirection.
                        var browserRedirection: Redirection? = null
                        // browserRedirectEnabled is nullable, and only an explicit false disables
                        // the browser path. Null counts as enabled.
                        if (redirectConfig.browserRedirectEnabled != false && merchantClientId != null) {
                            val browserAppFilter = BrowserAppFilter(appContext)
                            val defaultIntent = Intent("android.intent.action.VIEW", Uri.parse("https://yandex.ru"))
                            // Handlers for a web VIEW intent are filtered to Custom Tabs browsers
                            // and sorted by the priority map. Packages not in the map sort last
                            // via Int.MAX_VALUE, and sortedBy is stable, so ties keep the query
                            // order.
                            val defaultBrowsers = browserAppFilter
                                .filterCustomTabsBrowsers(queryIntentActivitiesCompat(appContext.packageManager, defaultIntent, 131072))
                                .sortedBy { CustomTabsBrowserFilter.browserPriorities[it.activityInfo.packageName] ?: Int.MAX_VALUE }
                            // Same query with flags 0. Its list is only consulted when the first
                            // one yields no package.
                            val anyIntent = Intent("android.intent.action.VIEW", Uri.parse("https://yandex.ru"))
                            val allBrowsers = browserAppFilter
                                .filterCustomTabsBrowsers(queryIntentActivitiesCompat(appContext.packageManager, anyIntent, 0))
                                .sortedBy { CustomTabsBrowserFilter.browserPriorities[it.activityInfo.packageName] ?: Int.MAX_VALUE }
                            val browserPackageName = defaultBrowsers.firstOrNull()?.activityInfo?.packageName
                                ?: allBrowsers.firstOrNull()?.activityInfo?.packageName
                            if (browserPackageName != null) {
                                val payUrl = buildPaymentUrl(merchantClientId, environment, merchantId, metadata, paymentUrl, sessionId)
                                browserRedirection = createRedirection(
                                    browserPackageName,
                                    resolver.merchantClientId,
                                    merchantId,
                                    payUrl,
                                    sessionId,
                                    paymentUrl,
                                    RedirectionTarget.UNKNOWN,
                                )
                            }
                        }
                        // With no usable browser, this falls back to the same bare UNKNOWN
                        // redirection as the null-config branch.
                        browserRedirection ?: Redirection(
                            null,
                            buildMap {
                                put("merchant_id", merchantId)
                                put("session_id", sessionId)
                                if (merchantClientId != null) {
                                    put("merchant_client_id_extra_key", merchantClientId)
                                }
                            },
                            null,
                            null,
                            RedirectionTarget.UNKNOWN,
                            null,
                        )
                    }
                }
            } else {
                Redirection(
                    null,
                    buildMap {
                        put("merchant_id", merchantId)
                        put("session_id", sessionId)
                        if (merchantClientId != null) {
                            put("merchant_client_id_extra_key", merchantClientId)
                        }
                    },
                    null,
                    null,
                    RedirectionTarget.UNKNOWN,
                    null,
                )
            }

            val target = redirection.target
            // The first matching branch wins. An UNKNOWN target with both paymentUrl and shortUrl
            // null or blank is reported as "error", and with either URL present as "web". This
            // mirrors the UNKNOWN branch below, which opens ErrorResultActivity in the same case.
            val type = when {
                target == RedirectionTarget.UNKNOWN &&
                    redirection.paymentUrl.isNullOrBlank() &&
                    redirection.shortUrl.isNullOrBlank() -> "error"
                target == RedirectionTarget.NATIVE -> "native"
                target == RedirectionTarget.AM -> "account_manager"
                target == RedirectionTarget.UNKNOWN -> "web"
                else -> "error"
            }
            // The app package is preferred over the browser package, and an empty string is sent
            // when neither is set.
            val redirectionAppName = redirection.appPackageName ?: redirection.browserPackageName ?: ""
            // Each app's toString joined with commas, or an empty string when there is no config.
            val installedApps = redirectConfig?.apps?.joinToString(separator = ",") { it.toString() } ?: ""
            (resolver.analytics as AnalyticsReporter).report(
                AnalyticsEvent(
                    15,
                    "redirect_to_form",
                    mapOf(
                        "type" to type,
                        "redirection_app_name" to redirectionAppName,
                        "installed_apps_list" to installedApps,
                    )
                )
            )

            // Re-reads the config from the provider, and uses an empty feature set when no config
            // is stored.
            val features = paymentSession.component.redirectConfigRepositoryProvider.get()
                .store.config.get()?.features ?: emptySet()

            // Check if pay sdk can be triggered
            when (redirection.target) {
                // Implicit action intent. setPackage runs only when a package is known, so
                // resolution is limited to that app. Factory extras go in first, and
                // redirection.extras are put afterwards, so they win on equal keys.
                RedirectionTarget.NATIVE -> {
                    val yPayPaymentFeatures = PaymentExtrasFactory(paymentSession, 27).create(paymentData, features)

                    Intent().apply {
                        action = "com.yandex.pay.PAYMENT"
                        addCategory(Intent.CATEGORY_DEFAULT)
                        redirection.appPackageName?.let { setPackage(it) }
                        putExtras(yPayPaymentFeatures)
                        redirection.extras.forEach { (key, value) ->
                            putExtra(key, value)
                        }
                        // The AndroidX StartActivityForResult launcher reads this bundle from the
                        // intent and passes it as activity options when starting the app.
                        val options = bundleOf("android.activity.splashScreenStyle" to 1)
                        putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, options)
                    }
                }

                // Opens the polling host with target "account_manager". Null URLs are sent as
                // empty strings, and the redirection extras are applied last, overriding factory
                // extras with the same key.
                RedirectionTarget.AM -> {
                    val additionalFeatures = PaymentExtrasFactory(paymentSession, 27).create(paymentData, features)
                    // Build Redirection screen
                    Intent(
                        context,
                        RedirectPollingHostActivity::class.java
                    ).apply {
                        putExtras(additionalFeatures)
                        putExtra("browser_package_name", redirection.browserPackageName)
                        putExtra("payment_url", redirection.paymentUrl ?: "")
                        putExtra("short_url", redirection.shortUrl ?: "")
                        putExtra("env_key", EnvironmentMapper.toPayEnvironment(false, paymentSession.component.environmentSetting).name)
                        putExtra("redirect_polling_target", "account_manager")
                        redirection.extras.forEach { (key, value) ->
                            putExtra(key, value)
                        }
                    }
                }

                RedirectionTarget.UNKNOWN -> {
                    // Same blank-URL condition as the "error" analytics type. The error screen
                    // intent carries no extras.
                    if (redirection.paymentUrl.isNullOrBlank() && redirection.shortUrl.isNullOrBlank()) {
                        Intent(context, ErrorResultActivity::class.java)
                    } else {
                        // Same extras as the account-manager branch, except that
                        // redirect_polling_target is "browser".
                        val yPayPaymentFeatures = PaymentExtrasFactory(paymentSession, 27).create(paymentData, features)

                        // Build Browser screen
                        Intent(
                            context,
                            RedirectPollingHostActivity::class.java
                        ).apply {
                            putExtras(yPayPaymentFeatures)
                            putExtra("browser_package_name", redirection.browserPackageName)
                            putExtra("payment_url", redirection.paymentUrl ?: "")
                            putExtra("short_url", redirection.shortUrl ?: "")
                            putExtra("env_key", EnvironmentMapper.toPayEnvironment(false, paymentSession.component.environmentSetting).name)
                            putExtra("redirect_polling_target", "browser")
                            redirection.extras.forEach { (key, value) ->
                                putExtra(key, value)
                            }
                        }
                    }
                }
            }
        }

    /**
     * Only RESULT_FIRST_USER is parsed as a payment result. RESULT_CANCELED maps to Cancelled, and
     * any other code, RESULT_OK included, becomes Failure "invalid result code".
     */
    override fun parseResult(resultCode: Int, intent: Intent?): YPayResult {
        val result = when (resultCode) {
            Activity.RESULT_FIRST_USER -> {
                // Any throwable in this block becomes Failure "invalid intent parsing". That
                // covers a null intent, no result under either key, or asPaymentResult yielding
                // null.
                try {
                    // If user came to payment screen with short token and prolonged is created by Pay Sdk, we will save that token in app
                    handleTokenIntent(intent)
                    checkNotNull(intent)
                    @Suppress("UNCHECKED_CAST")
                    val enrichedUrlParams = intent.getSerializableExtra("enriched_url_params")
                            as? HashMap<String, String>
                    viewModel
                    viewModel.setEnrichedUrlParams(enrichedUrlParams)
                    // "result_key" is tried first, and "ypay_result" only when that lookup returns
                    // null.
                    val yPayResult =
                        IntentExtras.getParcelable(intent, "result_key", com.yandex.pay.YPayResult::class.java)
                            ?: IntentExtras.getParcelable(intent, "ypay_result", com.yandex.pay.YPayResult::class.java)
                    // checkNotNull throws IllegalStateException on null, and the catch below turns
                    // it into a Failure.
                    checkNotNull(yPayResult?.asPaymentResult())
                } catch (e: Throwable) {
                    YPayResult.Failure(null, "invalid intent parsing")
                }
            }

            Activity.RESULT_CANCELED -> YPayResult.Cancelled

            else -> YPayResult.Failure(null, "invalid result code")
        }

        // Reports exactly one outcome event, and only while contractParams is still set from
        // createIntent.
        viewModel.contractParams?.paymentSession?.let { session ->
            (AnalyticsProvider.get(session.component.core) as AnalyticsReporter).report(
                when (result) {
                    is YPayResult.Success -> PaymentSuccessEvent
                    is YPayResult.Cancelled -> PaymentCancelledEvent
                    is YPayResult.Failure -> PaymentFailureEvent
                }
            )
        }

        // Cleanup
        viewModel.contractParams = null
        // contractParams is now null, so a second parseResult without a new createIntent skips
        // both the outcome report and token saving.
        return result
    }

    /**
     * Looks up "user_token" as two different parcelable token classes in turn, and returns early
     * when neither yields a value.
     */
    private fun handleTokenIntent(intent: Intent?) {
        // Saves the short personalization token returned with the payment result.
        if (intent != null) {
            val personalizationToken =
                (IntentExtras.getParcelable(intent, "user_token", ShortPersonalizationToken::class.java)?.value
                    ?: IntentExtras.getParcelable(
                        intent,
                        "user_token",
                        com.yandex.fintechsdk.data.personalization.api.model.ShortPersonalizationToken::class.java
                    )?.value)
                    ?: return

            // Relies on contractParams still being set, which holds because parseResult clears it
            // only after this call. The save runs in a new IO scope whose failures are not
            // observed here.
            viewModel.contractParams?.paymentSession?.let {
                (it.component.tokenRepositoryProvider.get() as TokenRepository?)?.let { tokenRepository ->
                    CoroutineScope(ioDispatcher).launch {
                        PersonalizationTokenSaveCoroutine(tokenRepository, personalizationToken)()
                    }
                }
            }
        }
    }
}
