/*
 * Fetches widget data tagged with the EvsaNix version, the current quick-pay state and the enabled
 * flag, as an org.json object.
 */
package app.widget3

import app.evsanix.EvsaNixVersionProvider
import app.network.EmptyApi
import app.widget.request.GetWidgetRequest
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

class VersionedWidgetLoader(
    private val evsaNixVersionProvider: EvsaNixVersionProvider,
    private val api: EmptyApi,
    private val quickPayActivated: StateFlow<Boolean>,
) {

    /**
     * Read on every loadVersioned call, so changes affect later requests.
     */
    var enabled: Boolean = false

    suspend fun loadVersioned(): Result<JSONObject> {
        return api.request(GetWidgetRequest(evsaNixVersionProvider.versionName, quickPayActivated.value, enabled), JsonObject::class)
            .map { JSONObject(it.toString()) }
    }
}
