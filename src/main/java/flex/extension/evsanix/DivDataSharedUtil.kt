package flex.extension.evsanix

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import app.util.JsonContextHelper

/**
 * Looks up the div data for [divId] in the parser context of [json],
 * falling back to decoding the "divData" element of [payload].
 */
internal fun Json.getSharedDivData(
    divId: String?,
    payload: JsonObject,
): EquableDivData? {
    // The parser context takes priority; a missing divId or a failed Result gives null here.
    val fromContext = if (divId != null) {
        val key = (JsonContextHelper.scopeOf(this)
            .getInstance(EvsanixDivDataParserContext::class) as EvsanixDivDataParserContext?)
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

    return decodeFromJsonElement(
        deserializer = serializersModule.serializer<EquableDivData>(),
        element = divData
    )
}
