/*
 * Builds a clickstream client holder from lazy handles and rebuilds it when AuthSession2 state
 * changes. The client is wired from analytics settings, the HTTP client holder, event building, a
 * device id provider and a session manager. Construction runs buildClient once. The init block
 * then collects a combine of the stand and partner state flows in the core default scope, and each
 * emission replaces clickstreamClient using the current endpoint and auth id. send passes the
 * event, together with this initializer, to SendEventCoroutine.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class ClickstreamInitializer(
    val context: CoroutineScopes,
    val netClient: CoroutineScopes,
    generalRamStorage: CoroutineScopes,
    val coroutineScopes: CoroutineScopes,
    val authRamStorage: CoroutineScopes,
) : SdkCoreService {
    /**
     * The rebuild lambda reads this property, so assigning a new endpoint takes effect at the next
     * state emission, not at once.
     */
    var endpoint: ClickstreamEndpoint = EndpointUrls.defaultEndpoint
    /**
     * Built during construction, so generalRamStorage must already hold an AuthSession2
     * and context an Android Context.
     */
    var clickstreamClient: ClickstreamClientHolder =
        buildClient(endpoint, (generalRamStorage.lazyClient.value as AuthSession2).getAuthId())
    var lastClientId: String = ""

    /**
     * Property initializers run before this block, so clickstreamClient already holds a client.
     * combine waits until each flow has emitted once, and after that any emission from either flow
     * causes a rebuild. The collection runs as long as the default scope does.
     */
    init {
        // rebuild the client whenever the storage data changes
        combine(
            (generalRamStorage.lazyClient.value as AuthSession2).clickStreamStandsState,
            (generalRamStorage.lazyClient.value as AuthSession2).partnerState,
        ) { _, _ ->
            clickstreamClient = buildClient(
                endpoint,
                (generalRamStorage.lazyClient.value as AuthSession2).getAuthId(),
            )
        }.launchIn(
            (coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope,
        )
    }

    fun buildClient(endpoint: ClickstreamEndpoint, clientId: String): ClickstreamClientHolder {
        val apiKey = endpoint.apiKey.decodeCached()
        val url = endpoint.url.decodeCached()
        // Each build reads and casts the lazy handles again; a handle holding another type throws
        // ClassCastException.
        val contextValue = context.lazyClient.value as Context
        val networkClientBuilder = netClient.lazyClient.value as OkHttpClientHolder
        val clientConfig = AppSettings(url, apiKey, clientId)
        // The !! throws if the Context returns no application context.
        val applicationContext = contextValue.applicationContext!!
        val eventMapper = ClickstreamServiceLocator.eventMapper.value
        val eventBuilder = EventBuilder(clientConfig, eventMapper)
        val clickstreamApi = ClickstreamApi(clientConfig, networkClientBuilder)
        // The device id provider is created once and kept in the locator, so later rebuilds reuse
        // it.
        if (ClickstreamServiceLocator.deviceIdProvider == null) {
            val deviceIdStorage = DeviceIdStorage()
            ClickstreamServiceLocator.deviceIdProvider = DeviceIdProvider(applicationContext, deviceIdStorage)
        }
        val deviceIdProvider = ClickstreamServiceLocator.deviceIdProvider as DeviceIdProvider
        val sessionManager = SessionManager(deviceIdProvider)
        // Unlike the device id provider, a new session manager replaces the locator's one on every
        // build, including each rebuild.
        ClickstreamServiceLocator.sessionManager = sessionManager
        val eventSender = ClickstreamEventSender(eventBuilder, clickstreamApi)
        val appInfoProvider = AppInfoProvider(applicationContext)
        val environmentCollector = DeviceInfoProvider(applicationContext, appInfoProvider)
        val client = ClickstreamClient(eventSender, environmentCollector)
        // The holder receives the locator's session manager, which is the one assigned just above.
        return ClickstreamClientHolder(client, ClickstreamServiceLocator.sessionManager)
    }

    /** Constructing the initializer started it (its client and the rebuilds); SIDBootstrap looks it up to start it. */
    override fun start() = Unit

    /**
     * The call suspends until SendEventCoroutine's invoke returns.
     */
    suspend fun send(event: AnalyticsEvent) = SendEventCoroutine(this, event)()
}
