/*
 * Builds one of twelve dependency objects from a single coordinator provider, choosing it by
 * caseId; any value outside 0 to 10 builds a HapticFeedbackPlayer. Each get asks the provider
 * once, casts the result and wraps it in a new object, except case 4, which picks an entry out of
 * a map. Some results feed other consumers: case 0 builds the result listener for the delegated
 * payment flow, case 6 builds the QuickPayWidgetLoader type that case 8 consumes, and cases 3 and
 * 7 make types that ProviderFactory cases 13 and 14 read.
 */
package app.modules

import analytics.Analytics
import oauthauth.AuthActionHandler
import authpolicy.AuthenticatorPolicy
import payment.widget.ActivePaymentMethodBadgeJsonLoader
import payment.widget.JsonSourceLoader
import com.yandex.div.core.font.DivTypefaceProvider
import app.deeplink.DeeplinkExecutor
import di.CoordinatorProvider
import di.Provider2
import dpop.DpopProofSigner
import encoding.Base64UrlEncoder
import imagepicker.FileUtils
import sdk.haptics.HapticFeedbackPlayer
import sdk.haptics.HapticFeedbackService
import hub.EventBus
import hub.SdkHub
import app.keystore.KeystoreErrors
import limits.Limit
import app.state.StateHolder
import app.promo.ProductEventReporter
import promoscreen.PromoScreenHolder
import quickpay.widget.QuickPayWidgetLoader
import app.biometric2.ElteVikAuthenticator
import app.widget3.VersionedWidgetLoader
import app.widget3.WidgetDataLoader

class DependencyModule(
    val source: CoordinatorProvider<*>,
    val caseId: Int,
) : Provider2<Any> {
    override fun get(): Any? {
        when (caseId) {
            0 -> {
                val resultManager = source.get() as DelegatedPaymentResultManager
                return DelegatedPaymentListener(bridge = resultManager)
            }
            1 -> {
                val analytics = source.get() as Analytics
                return StateHolder(analytics)
            }
            2 -> {
                val sdkHub = source.get() as SdkHub
                return AuthActionHandler(sdkHub)
            }
            3 -> {
                val eventReporter = source.get() as ProductEventReporter
                return PromoScreenHolder(eventReporter)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val additionalTypefaceProviders = source.get() as Map<String, *>
                // getValue throws NoSuchElementException when the map has no "text" key; the entry
                // it finds is cast to DivTypefaceProvider.
                return additionalTypefaceProviders.getValue("text") as DivTypefaceProvider
            }
            5 -> {
                val eventBus = source.get() as EventBus
                return DeeplinkExecutor(eventBus)
            }
            6 -> {
                val widgetLoader = source.get() as VersionedWidgetLoader
                return QuickPayWidgetLoader(widgetLoader)
            }
            7 -> {
                // The logger comes from Limit.logger() rather than from the source provider, which
                // supplies only the WidgetDataLoader.
                val logger = Limit.logger()
                val widgetDataLoader = source.get() as WidgetDataLoader
                return ActivePaymentMethodBadgeJsonLoader(logger, widgetDataLoader)
            }
            8 -> {
                val widgetLoader = source.get() as QuickPayWidgetLoader
                return JsonSourceLoader(widgetLoader)
            }
            9 -> {
                val analytics = source.get() as Analytics
                // Each call builds its own AuthenticatorPolicy, FileUtils and KeystoreErrors, so
                // the objects from cases 9 and 10 never share these helpers. Case 10 additionally
                // creates a Base64UrlEncoder.
                val authenticatorPolicy = AuthenticatorPolicy()
                val fileUtils = FileUtils()
                val keystoreErrors = KeystoreErrors()
                return ElteVikAuthenticator(
                    analytics,
                    authenticatorPolicy,
                    fileUtils,
                    keystoreErrors,
                )
            }
            10 -> {
                val analytics = source.get() as Analytics
                val authenticatorPolicy = AuthenticatorPolicy()
                val fileUtils = FileUtils()
                val base64UrlEncoder = Base64UrlEncoder()
                val keystoreErrors = KeystoreErrors()
                return DpopProofSigner(
                    analytics,
                    authenticatorPolicy,
                    fileUtils,
                    base64UrlEncoder,
                    keystoreErrors,
                )
            }
            else -> {
                val hapticFeedbackService = source.get() as HapticFeedbackService
                return HapticFeedbackPlayer(hapticFeedbackService)
            }
        }
    }
}
