/*
 * Builds the session component for the redirect-polling host activity from its launch intent, and
 * decides how that activity ends. loadSessionComponent reads the session dependencies, creates a
 * payment session through the component held in WidgetHolder, then resolves the environment, the
 * payment URL, a short payment link and the polling target. Any missing, blank or unparsable
 * required piece makes it return null instead of a component. finishRedirect either brings the
 * app's launcher activity forward for a payment-result link or finishes with a cancelled result.
 * The locale and UI hooks return null, and onPause does nothing.
 */
package redirect.polling

import android.content.Intent
import androidx.core.content.IntentCompat
import app.locale.LocaleHook
import app.payment.util.PaymentLinks
import com.yandex.pay.InternalSessionDependencies
import com.yandex.pay.PaymentData
import com.yandex.pay.payment.YPayResult
import com.yandex.pay.withredirect.internal.redirect.RedirectPollingHostActivity
import app.environment.model.PayEnvironment as BoltEnvironment
import redirect.WidgetHolder
import java.net.URI
import java.util.Locale
import app.redirect2.PaymentTarget
import app.redirect2.RedirectPollingConfig
import session.SessionComponent
import theme.Theme

internal class RedirectPollingController(
    private val activity: RedirectPollingHostActivity,
) : LocaleHook<SessionComponent> {

    override fun onPause() {
        // no-op
    }

    override fun loadSessionComponent(): SessionComponent? {
        // Without an intent there is nothing to build from, so no component is returned.
        val intent = activity.intent ?: return null
        // runCatching turns any failure while reading the parcelable into null, so a malformed
        // extra gives no component instead of a crash.
        val dependencies = runCatching {
            IntentCompat.getParcelableExtra(
                intent,
                "bolt_internal_dependencies_extra_key",
                InternalSessionDependencies::class.java,
            )
        }.getOrNull()
        val sessionId = dependencies?.sessionId
        // A missing, empty or whitespace-only session id such as "  " stops here.
        if (sessionId.isNullOrBlank()) {
            return null
        }

        val paymentSession = runCatching {
            // requireNotNull throws when the holder has not been set up; runCatching catches that,
            // so the method returns null.
            val component = requireNotNull(WidgetHolder.component) {
                "Merchant redirect is not initialised. Call com.yandex.pay.facade.api.YPay.init with merchantRedirectFlow(\u2026)."
            }
            component.paymentSessionFactory.get().create(sessionId)
        }.getOrNull() ?: return null

        // A missing env extra falls back to production; a name that is not an enum constant makes
        // valueOf throw, and nothing here catches it.
        val boltEnvironment = activity.intent.getStringExtra("env_key")
            ?.let { BoltEnvironment.valueOf(it) } ?: BoltEnvironment.PRODUCTION

        // A missing payment_url extra becomes an empty string, which fails the blank check further
        // down.
        val paymentUrl = activity.intent.getStringExtra("payment_url").orEmpty().trim()
        val paymentData = runCatching {
            IntentCompat.getParcelableExtra(
                activity.intent,
                "payment_data_extra_key",
                PaymentData.PaymentUrlFlowData::class.java,
            )?.let { data ->
                val dataPaymentUrl = data.paymentUrl
                // Rebuilds the intent's flow data as the payment PaymentData, carrying the
                // metadata value across.
                val metadata = data.metadata?.let { com.yandex.pay.payment.Metadata(it.value) }
                com.yandex.pay.payment.PaymentData(metadata, dataPaymentUrl)
            }
        }.getOrNull()
        val shortUrl = activity.intent.getStringExtra("short_url")

        // Prefer the short URL, then the payment data URL, then a link taken from the payment URL.
        val shortLink = shortUrl?.trim().orEmpty()
        val paymentLink = if (shortLink.isNotEmpty()) {
            shortLink
        } else {
            val dataLink = paymentData?.paymentUrl?.trim().orEmpty()
            if (dataLink.isNotEmpty()) {
                dataLink
            } else {
                // Stays empty unless one of the matching branches below finds a link query
                // parameter.
                var link = ""
                if (paymentUrl.isNotEmpty()) {
                    // An unparsable payment URL ends the whole method with null, not just this
                    // fallback.
                    val uri = runCatching { URI.create(paymentUrl) }.getOrNull() ?: return null
                    if (PaymentLinks.isPaymentLink(boltEnvironment, uri)) {
                        link = PaymentLinks.queryParam("link", uri).orEmpty().trim()
                    } else {
                        // The when has no else, so these three cases cover every environment
                        // value.
                        val host = when (boltEnvironment) {
                            BoltEnvironment.PRODUCTION -> "applink.pay.yandex.ru"
                            BoltEnvironment.SANDBOX -> "applink.sandbox.pay.yandex.ru"
                            BoltEnvironment.TESTING -> "applink.test.pay.yandex.ru"
                        }
                        val baseAmLink = "https://am.%s/open-payment".format(host)
                        // Only scheme, host and path are compared, so any query string, such as
                        // ?pay_url=..., does not affect the match.
                        if (
                            "${uri.scheme}://${uri.host}${uri.path}" == baseAmLink &&
                            PaymentLinks.queryParam("pay_url", uri) != null
                        ) {
                            val payUrl = PaymentLinks.queryParam("pay_url", uri).orEmpty()
                            if (payUrl.isNotEmpty()) {
                                // A nested pay_url that cannot be parsed also makes the whole
                                // method return null.
                                val nestedUri = runCatching { URI.create(payUrl) }.getOrNull() ?: return null
                                // A nested URL that is not a payment link leaves the link empty.
                                if (PaymentLinks.isPaymentLink(boltEnvironment, nestedUri)) {
                                    link = PaymentLinks.queryParam("link", nestedUri).orEmpty().trim()
                                }
                            }
                        }
                    }
                }
                link
            }
        }

        // Both values are required: a short_url with an empty payment_url still returns null.
        if (paymentLink.isBlank() || paymentUrl.isBlank()) {
            return null
        }

        val browserPackageName = activity.intent.getStringExtra("browser_package_name")
        // Only these two target strings are accepted; a missing or other value returns null.
        val redirectPollingTarget = when (activity.intent.getStringExtra("redirect_polling_target")) {
            "browser" -> PaymentTarget.BROWSER
            "account_manager" -> PaymentTarget.ACCOUNT_MANAGER
            else -> null
        } ?: return null

        return SessionComponent(
            config = paymentSession.component.holder,
            onClose = { activity.finishWithResult(YPayResult.Cancelled) },
            redirectPollingConfig = RedirectPollingConfig(
                browserPackageName = browserPackageName,
                environment = boltEnvironment,
                paymentUrl = paymentUrl,
                shortPaymentUrl = paymentLink,
                target = redirectPollingTarget,
            ),
            context = activity,
        )
    }

    override fun getLocale(component: SessionComponent): Locale? = null

    override fun createUiComponent(component: SessionComponent): Theme? = null

    override fun finishRedirect() {
        val intent = activity.intent
        // For a payment-result link, CLEAR_TOP with SINGLE_TOP reuses an existing launcher
        // activity and clears anything above it; no YPayResult is set.
        if (intent != null && RedirectPollingHostActivity.isPaymentResultLink(intent)) {
            val launchIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            // When the package has no launch intent, the activity still finishes.
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(launchIntent)
            }
            activity.finish()
            return
        }

        // Every other case reports cancellation to the caller.
        activity.finishWithResult(YPayResult.Cancelled)
    }
}
