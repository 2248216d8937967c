/*
 * Supplies dependency instances on demand for a dependency graph. Each instance is fixed to one
 * providerId, and get() fetches or builds the matching object from the owner. Branches that need
 * collaborators cast the owner to AppComponent, and ids that no branch handles expect a FlexModule
 * owner and return its instance. Some branches hand back what the component's own providers
 * return, while others construct a new object on every call, such as HostSession,
 * ActionDispatcher, BackendRepository and ApiClient.
 */
package app.di4

import app.api.ApiClient
import app.backend.BackendUrlNormalizer
import app.backend.BackendUrlProvider
import app.backendconfig.BackendConfig
import app.di2.AppComponent
import app.flex.FlexFeatures
import app.host.HostSession
import app.inject.CoordinatorProvider
import app.logging.Log2
import app.module.FlexModule
import app.repository.BackendRepository
import app.serialization.ApiSerializer
import app.serialization.BackendLoader
import app.storage.PreferencesFactory
import app.util.ProvisionChecks
import app.widget.ViewRegistry
import bdui.actions.ActionDispatcher
import bdui.actions.ActionHandler
import bdui.actions.ActionResolver
import bdui.actions.ActionRouter
import bdui.actions.BottomSheetViewFinder
import java.util.Collections

// Switching provider: providerId selects which binding get() produces.
class FlexComponentProvider(
    val owner: Any,
    val providerId: Int,
) : CoordinatorProvider {
    /**
     * If the owner has the wrong type for the chosen id, get() fails with ClassCastException at
     * the cast.
     */
    override fun get(): Any? =
        when (providerId) {
            0 -> {
                val analytics = (owner as AppComponent).analyticsProvider.get()
                ProvisionChecks.requireFromProvides(analytics)
                analytics
            }
            1 -> (owner as AppComponent).context
            2 -> {
                val hostServices = (owner as AppComponent).hostServicesProvider.get()
                ProvisionChecks.requireFromProvides(hostServices)
                hostServices
            }
            3 -> {
                val component = owner as AppComponent
                val hostServices = component.hostServicesProvider.get()
                val hostConfig = component.hostConfig
                // Builds a new HostSession on each call from the current host services and the
                // component's host config.
                HostSession(hostServices, hostConfig)
            }
            4 -> {
                val component = owner as AppComponent
                val widgetController = component.widgetControllerProvider.get()
                val paymentManager = component.paymentManagerProvider.get()
                val bottomSheetHolder = component.bottomSheetHolderProvider.get()
                val authTokenProvider = component.authTokenProvider
                val scope = component.scopeProvider.get()
                val log = Log2.DEFAULT
                ProvisionChecks.requireFromComponent(log)
                val quickPayAuthManager = component.quickPayAuthManagerProvider.get()
                val badgeController = component.badgeControllerProvider.get()
                val widgetManager = component.widgetManagerProvider.get()
                val weakViews = component.weakViewListProvider.get()
                // ViewRegistry wraps the component's weak view list, and each dispatcher gets its
                // own registry.
                val viewRegistry = ViewRegistry(weakViews)
                val hostCallbacks = component.hostCallbacks
                val hostEnvironment = component.hostEnvironment
                // The argument order follows ActionDispatcher's constructor, not the order in
                // which the values were fetched. hostCallbacks and hostEnvironment appear at
                // different positions.
                ActionDispatcher(
                    widgetController,
                    paymentManager,
                    bottomSheetHolder,
                    hostCallbacks,
                    authTokenProvider,
                    scope,
                    log,
                    quickPayAuthManager,
                    hostEnvironment,
                    badgeController,
                    widgetManager,
                    viewRegistry,
                )
            }
            5 -> {
                val component = owner as AppComponent
                // Builds the backend chain from the bottom up. The config, URL normalizer and
                // shared preferences feed BackendUrlProvider, which together with host-derived
                // settings feeds BackendLoader and then BackendRepository. Nothing here is kept
                // between calls.
                val config = BackendConfig()
                val normalizer = BackendUrlNormalizer()
                val preferences = PreferencesFactory.sharedPreferences(component.context)
                val urlProvider = BackendUrlProvider(config, normalizer, preferences)
                val settings = PreferencesFactory.backendSettings(component.hostCallbacks)
                val loader = BackendLoader(urlProvider, settings)
                BackendRepository(loader)
            }
            6 -> {
                // Returns the shared immutable empty set. It is raw-typed, so callers receive it
                // as Any? and must cast it.
                val set = Collections.EMPTY_SET
                ProvisionChecks.requireFromProvides(set)
                set
            }
            7 -> {
                val component = owner as AppComponent
                val analytics = component.analyticsProvider.get()
                val transport = component.httpTransport()
                // A new ApiClient is made per call, using the component's analytics and HTTP
                // transport.
                ApiClient(analytics, ApiSerializer, transport)
            }
            8 -> ActionHandler()
            9 -> ActionResolver()
            10 -> (owner as AppComponent).createFlexHandler()
            11 -> (owner as AppComponent).flexAdapterProvider.get()
            12 -> ActionRouter()
            13 -> BottomSheetViewFinder()
            // Ids 14, 15 and 18 bind nothing and give null.
            14 -> null
            15 -> null
            16 -> (owner as AppComponent).hostHandler
            17 -> FlexFeatures()
            18 -> null
            else -> (owner as FlexModule).instance
        }
}
