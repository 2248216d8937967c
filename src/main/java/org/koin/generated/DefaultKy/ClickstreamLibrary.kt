package org.koin.generated.DefaultKy

import android.content.Context
import android.util.Log
import com.google.gson.annotations.SerializedName
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

// The clickstream library's parts that ClickstreamInitializer.buildClient and the batch pipeline
// (EventBatcher, CollectFlowCoroutine, SendRequestCoroutine) name, written from those callers.

/** Where the clickstream events go: the collector's address comes from the [URL_SETTING] setting. */
class ClickstreamEndpoint(val url: String, val apiKey: String)

object EndpointUrls {
    const val URL_SETTING = "sid.clickstream.url"

    val defaultEndpoint: ClickstreamEndpoint
        get() = ClickstreamEndpoint(System.getProperty(URL_SETTING) ?: "", "")
}

/** The OkHttp client the batches are posted with. */
class NetworkClient(val client: OkHttpClient)

/**
 * The library's shared parts: one mapper, one device id provider, the last built session manager,
 * and one batcher on the one timer, whose events the last built api sends.
 */
internal object ClickstreamServiceLocator {
    val eventMapper: Lazy<ClickstreamEventMapper> = lazy { ClickstreamEventMapper(EventDataProvider()) }
    var batcher: EventBatcher? = null
    var deviceIdProvider: DeviceIdProvider? = null
    var sessionManager: SessionManager? = null
}

/** Sees each event as it is mapped. */
class EventDataProvider {
    fun trackEvent(item: ResponseItem) {
        Log.d("Clickstream", "event ${item.eventAction}")
    }
}

class ResponseItem(
    @SerializedName("eventAction") val eventAction: String?,
    @SerializedName("eventType") val eventType: String?,
    @SerializedName("eventCategory") val eventCategory: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("properties") val properties: List<KeyValueParam>?,
)

class ResponseMeta(
    @SerializedName("appId") val appId: String,
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("locale") val locale: String,
    @SerializedName("manufacturer") val manufacturer: String,
    @SerializedName("storage") val storage: String,
    @SerializedName("resolution") val resolution: String,
    @SerializedName("abi") val abi: String,
    @SerializedName("appVersion") val appVersion: String,
)

class ResponseProfile(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("sessionId") val sessionId: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("hashedUserLoginId") val hashedUserLoginId: String?,
)

/** The host app's id and version, sent in each batch's meta. */
class AppInfoProvider(context: Context) {
    val appId: String = context.packageName
    val version: String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrNull() ?: "UNKNOWN"
}

/** The device's id: kept in preferences once made, so it outlives the process. */
internal class DeviceIdProvider(context: Context, storage: DeviceIdStorage) : MarkerSeven {
    val deviceId: String = context.getSharedPreferences("clickstream_lite_prefs_device_id", Context.MODE_PRIVATE)
        .getString("deviceId", null) ?: UUID.randomUUID().toString().also { storage.saveDeviceId(context, it) }
}

/** One session per built client. */
internal class SessionManager(private val deviceIdProvider: DeviceIdProvider) {
    val sessionId: String = UUID.randomUUID().toString()
    var hashedUserLoginId: String? = null

    fun profile(clientId: String) = ResponseProfile(clientId, sessionId, deviceIdProvider.deviceId, hashedUserLoginId)
}

class EventBuilder(val config: AppSettings, val mapper: ClickstreamEventMapper) {
    fun create(event: ClickstreamEvent): ResponseItem = mapper.mapEvent(event)
}

/** Queues built events in the api's batcher, which sends them together. */
class ClickstreamEventSender(val eventBuilder: EventBuilder, val clickstreamApi: ClickstreamApi) {
    fun send(item: ResponseItem) {
        val batcher = clickstreamApi.batcher
        synchronized(batcher.lock) { batcher.pendingEvents.add(item) }
    }
}

/** What SendEventCoroutine tracks with: the factory builds an event, the sender queues it. */
class ClickstreamClient(val sender: ClickstreamEventSender, environment: DeviceInfoProvider) {
    val factory: EventBuilder get() = sender.eventBuilder

    init {
        sender.clickstreamApi.environment = environment
    }
}

internal class ClickstreamClientHolder(val tracker: ClickstreamClient, val session: SessionManager?)

/** The collector's api: batches the queued events every 10 s and posts each batch to the settings' url. */
class ClickstreamApi(settings: AppSettings, networkClient: OkHttpClientHolder) {
    val settingsNetwork = SettingsNetworkHolder(settings, networkClient)
    val batcher = synchronized(ClickstreamServiceLocator) {
        ClickstreamServiceLocator.batcher ?: EventBatcher(settings, TimerFactory.timerSupplier.value).also { ClickstreamServiceLocator.batcher = it }
    }
    lateinit var environment: DeviceInfoProvider

    init {
        // Without a collector's address (the setting unset) the batches are not sent.
        if (settings.url.isNotBlank()) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { CollectFlowCoroutine(this@ClickstreamApi)() }
        }
    }
}

/** The batcher's way out: the channel of the flow CollectFlowCoroutine collects. */
class BatchListener(val producer: ProducerScope<List<Any>>)

/** Each batch as the request the collector takes: the device, the session, the events. */
internal class BatchEventFlow(upstream: Flow<List<Any>>, owner: ClickstreamApi) : Flow<ProfileResponse?> by upstream.map({ batch ->
    val session = ClickstreamServiceLocator.sessionManager ?: return@map null
    @Suppress("UNCHECKED_CAST")
    ProfileResponse(owner.environment.buildDeviceInfo(), session.profile(owner.settingsNetwork.settings.clientID), batch as List<ResponseItem>)
})

/** The profile source of the batch's request form that `MetaProfileHolder` holds; nothing reads it. */
interface ProfileProvider
