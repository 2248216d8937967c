package redirect

import analytics.Analytics
import android.content.Context
import app.config.Environment
import app.events.EventStore
import app.modules.DelegatedPaymentListener
import app.modules.DelegatedPaymentManager
import app.modules.DelegatedPaymentResultManager
import app.modules.EventSender
import app.payment.component.PaymentComponent
import app.state.ExceptionReporter
import com.yandex.pay.withredirect.api.session.PaymentSession
import events.EventRepository
import merchant.MerchantData
import merchant.MerchantId
import merchant.MerchantName
import payment.entry.AnalyticsEvent
import plugins.host.PluginHost
import sdk.payment.PaymentSessionKey
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import dagger.internal.DoubleCheck as Providers
import dagger.internal.Provider

/** The merchant redirect flow's component, set while the "pay_with_redirect" module is initialized. */
object WidgetHolder {
    @Volatile
    var component: RedirectComponent? = null
}

/**
 * The redirect flow's component (ConfigurableSubscriber kind 1): analytics, the delegated payment
 * manager the host app may take payments through, and the payment sessions.
 */
class RedirectComponent(context: Context, merchantId: MerchantId, val eventHolder: EventStore) {
    val analytics: Provider<Analytics> = Providers.provider<Analytics>(Provider { Analytics() })

    /** Where the flow's events go: its analytics. */
    val storage: Analytics get() = analytics.get()

    /** The host app's handlers of the SDK's service events (the delegated payment's result among them). */
    val eventRepository = EventRepository()

    val delegatedPaymentManagerProvider: Provider<DelegatedPaymentManager> = Providers.provider<DelegatedPaymentManager>(Provider {
        val results = DelegatedPaymentResultManager()
        eventRepository.handlers += DelegatedPaymentListener(results)
        DelegatedPaymentManager(EventSender(eventRepository), results)
    })

    val paymentManager: Provider<DelegatedPaymentManager> get() = delegatedPaymentManagerProvider

    val paymentComponent = PaymentComponent(
        context.applicationContext,
        MerchantData(merchantId, MerchantName(merchantId.value)),
        PluginHost.config?.environment ?: Environment.PRODUCTION,
        analytics.get(),
    )

    val redirectModule: Provider<RedirectModule> = Providers.provider<RedirectModule>(Provider { RedirectModule(paymentComponent) })

    /** Finds the session a polling screen was started for by its id. */
    val paymentSessionFactory: Provider<PaymentSessionFactory> = Provider { PaymentSessionFactory(redirectModule.get().sessionStorage) }
}

/** The payment sessions by key; each gets a session id of its own. */
class SessionStorage(private val component: PaymentComponent) {
    val sessions = ConcurrentHashMap<String, PaymentSession>()

    private var crashHandlerInstalled = false

    /**
     * A session's start (CallbackDispatcher kind 5): the first one installs the SDK's crash reporter
     * over the default handler, unless one is already the default; each is reported to analytics.
     */
    fun createSession(key: PaymentSessionKey): PaymentSession {
        synchronized(this) {
            if (!crashHandlerInstalled) {
                val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                if (defaultHandler !is ExceptionReporter) {
                    Thread.setDefaultUncaughtExceptionHandler(ExceptionReporter(component.core, defaultHandler))
                }
                crashHandlerInstalled = true
            }
        }
        component.core.report(AnalyticsEvent("create_payment_session", mapOf("is_internal_session" to false.toString())))
        return PaymentSession(key, UUID.randomUUID().toString(), component)
    }
}

class RedirectModule(component: PaymentComponent) {
    val sessionStorage = SessionStorage(component)

    fun removeSession(key: PaymentSessionKey) {
        sessionStorage.sessions.remove(key.value)
    }
}

class PaymentSessionFactory(private val storage: SessionStorage) {
    /** The session with this id; IllegalStateException when there is none (it was removed). */
    fun create(sessionId: String): PaymentSession =
        storage.sessions.values.firstOrNull { it.sessionId == sessionId } ?: error("No payment session $sessionId")
}
