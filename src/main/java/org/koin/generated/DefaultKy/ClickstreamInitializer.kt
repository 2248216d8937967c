package org.koin.generated.DefaultKy

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

/**
 * Keeps a clickstream client that is rebuilt whenever config or client id changes.
 */
internal class ClickstreamInitializer(
    val context: ConfigRamCoreHolder,
    val netClient: ConfigRamCoreHolder,
    generalRamStorage: ConfigRamCoreHolder,
    val coroutineScopes: ConfigRamCoreHolder,
    val authRamStorage: ConfigRamCoreHolder,
) {
    /**
     * buildClient reads this value, so reassigning it takes effect only on the next rebuild.
     */
    var endpoint: ClickstreamEndpoint = EndpointUrls.defaultEndpoint
    /**
     * Built during construction, so generalRamStorage must already hold a GeneralRamStorageImpl
     * and context an Android Context.
     */
    var clickstreamClient: ClickstreamClientHolder =
        buildClient(endpoint, (generalRamStorage.instance.value as GeneralRamStorageImpl).getClientId())
    var lastClientId: String = ""

    /**
     * combine emits only after both flows have emitted once. After that, a change in either flow
     * replaces the client on defaultScope.
     */
    init {
        // rebuild the client whenever the storage data changes
        combine(
            (generalRamStorage.instance.value as GeneralRamStorageImpl).configFlow,
            (generalRamStorage.instance.value as GeneralRamStorageImpl).clientIdFlow,
        ) { _, _ ->
            clickstreamClient = buildClient(
                endpoint,
                (generalRamStorage.instance.value as GeneralRamStorageImpl).getClientId(),
            )
        }.launchIn(
            (coroutineScopes.instance.value as CoroutineScopesImpl).defaultScope.value as CoroutineScope,
        )
    }

    /**
     * Each call creates a new SessionManager and stores it globally. The device id provider is
     * created once and then reused.
     */
    fun buildClient(endpoint: ClickstreamEndpoint, clientId: String): ClickstreamClientHolder {
        val apiKey = endpoint.apiKey.decodeCached()
        val url = endpoint.url.decodeCached()
        val contextValue = context.instance.value as Context
        val networkClientBuilder = netClient.instance.value as NetworkClientBuilder
        val clientConfig = ClientConfig(url, apiKey, clientId)
        // Throws NullPointerException if the context has no application context.
        val applicationContext = contextValue.applicationContext!!
        val eventMapper = ClickstreamServiceLocator.eventMapper.value as EventMapper
        val eventBuilder = EventBuilder(clientConfig, eventMapper)
        val networkClient = networkClientBuilder.httpClient.instance.value as NetworkClient
        val clickstreamApi = ClickstreamApi(clientConfig, networkClient)
        val eventStorage = EventStorage(applicationContext, clientConfig)
        if (ClickstreamServiceLocator.deviceIdProvider == null) {
            val deviceIdStorage = DeviceIdStorage()
            ClickstreamServiceLocator.deviceIdProvider = DeviceIdProvider(applicationContext, deviceIdStorage)
        }
        val deviceIdProvider = ClickstreamServiceLocator.deviceIdProvider as DeviceIdProvider
        if (ClickstreamServiceLocator.deviceIdProvider == null) {
            val deviceIdStorage = DeviceIdStorage()
            ClickstreamServiceLocator.deviceIdProvider = DeviceIdProvider(applicationContext, deviceIdStorage)
        }
        val sourceDeviceIdProvider = ClickstreamServiceLocator.deviceIdProvider as DeviceIdProvider
        val deviceIdSource = DeviceIdSource(sourceDeviceIdProvider)
        val sessionManager = SessionManager(applicationContext, deviceIdProvider, deviceIdSource)
        // Overwrites the shared session manager, so the most recently built client's manager is
        // the one registered.
        ClickstreamServiceLocator.sessionManager = sessionManager
        val eventRepository = EventRepository(eventStorage, sessionManager)
        val eventSender = EventSender(eventBuilder, clickstreamApi, eventRepository)
        val appInfoProvider = AppInfoProvider(applicationContext)
        val osInfoProvider = OsInfoProvider()
        val clientInfoProvider = ClientInfoProvider(applicationContext, clientConfig)
        val environmentCollector =
            EnvironmentCollector(applicationContext, appInfoProvider, osInfoProvider, clientInfoProvider)
        val environmentRepository = EnvironmentRepository(environmentCollector)
        val client = ClickstreamClient(eventSender, environmentRepository)
        return ClickstreamClientHolder(client, ClickstreamServiceLocator.sessionManager)
    }
}
