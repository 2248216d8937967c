package session

import app.payment.component.PaymentComponent
import app.redirect2.RedirectPollingConfig
import com.yandex.pay.withredirect.internal.redirect.RedirectPollingHostActivity
import poller.RedirectPoller
import screen.ScreenComponent
import java.util.concurrent.atomic.AtomicReference
import dagger.internal.Provider

/**
 * The polling screen's component: the payment's component (config), what closes the screen, the
 * redirect to poll, and the host activity, which takes the result.
 */
internal class SessionComponent(
    val config: PaymentComponent,
    val onClose: () -> Unit,
    val redirectPollingConfig: RedirectPollingConfig,
    val context: RedirectPollingHostActivity,
) : ScreenComponent {
    val dependencies = Dependencies()

    val resultHost: RedirectPollingHostActivity get() = context

    /** The poller of the resumed screen, set while it is resumed. */
    class Dependencies {
        private val ref = AtomicReference<RedirectPoller?>()
        val listenerRef: Provider<AtomicReference<RedirectPoller?>> = Provider { ref }
    }
}
