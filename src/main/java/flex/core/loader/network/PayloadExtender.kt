package flex.core.loader.network

import flex.core.model.Document
import kotlinx.serialization.json.JsonElement

/** Adds fields of its own to the body of a request made while [Document] is shown. */
interface PayloadExtender {
    fun formatExtraPayload(document: Document?): Map<String, JsonElement>
}
