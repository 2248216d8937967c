package flex.extension.evsanix

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import app.request3.RequestKey
import util.SharedDataAccess

/**
 * Looks up the div data for [divId] in the parser context of [json],
 * falling back to decoding the "divData" element of [payload].
 */
internal fun getSharedDivData(
    json: Json,
    divId: String?,
    payload: JsonObject,
): RequestKey? {
    // The parser context takes priority; a missing divId or a failed Result gives null here.
    val fromContext = if (divId != null) {
        val key = SharedDataAccess.sharedData(json)
            .getSlice(EvsanixDivDataParserContext::class)
            ?.divData
            ?.get(divId)
            ?.getOrNull()

        key
    } else null

    if (fromContext != null) {
        return fromContext
    }

    // With no context entry and no "divData" element, there is no key.
    val divData = payload["divData"] ?: return null

    return json.decodeFromJsonElement(
        deserializer = json.serializersModule.serializer<RequestKey>(),
        element = divData
    )
}
