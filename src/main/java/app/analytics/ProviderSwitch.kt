/*
 * Builds a fresh dependency on each get() call, choosing its type by switchId and passing it the
 * object from provider and field a of instanceFactory, each cast to the type that constructor
 * expects; a mismatched cast throws ClassCastException.
 */
package app.analytics

import Bl.d_2
import Bl.e_2
import Bl.h_2
import analytics.Analytics
import android.content.Context
import app.auth4.ContextualStateHolder
import app.auth.oauth.AuthAnalytics
import auth.session.AuthTokenRepository
import app.token.AuthTokenProvider
import tickets.PayTicketsRepository
import ui.fullscreen.FullscreenCreator

// Creates one of several bindings, selected by switchId.
class ProviderSwitch(
    private val provider: h_2<*>,
    private val instanceFactory: e_2<*>,
    private val switchId: Int,
) : d_2<Any> {
    /**
     * Only 0 and 1 are matched explicitly; any other value, such as 2 or -1, yields an
     * AuthTokenProvider.
     */
    override fun get(): Any = when (switchId) {
        0 -> PayTicketsRepository(
            analytics = provider.get() as Analytics,
            context = instanceFactory.a as Context,
            timeProvider = FullscreenCreator(),
        )

        1 -> AuthAnalytics(
            analytics = provider.get() as Analytics,
            contextualStateHolder = instanceFactory.a as ContextualStateHolder,
        )

        else -> AuthTokenProvider(
            authTokenRepository = provider.get() as AuthTokenRepository,
            contextualStateHolder = instanceFactory.a as ContextualStateHolder,
        )
    }
}
