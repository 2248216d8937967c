/*
 * Payload extender that sends part of the Jason state store to the server under the single key
 * state.
 */
package flex.state.extension

import flex.core.loader.network.PayloadExtender
import flex.core.model.Document
import jason.statham.state.kotlinx.toJson
import jason.statham.tools.filterValue
import jasonstate.JasonStateStore
import kotlinx.serialization.json.JsonElement

/**
 * Отдает state в сервер в payload
 */
class JasonStatePayloadExtender(
    private val jasonStateStore: JasonStateStore
) : PayloadExtender {

    override fun formatExtraPayload(document: Document?): Map<String, JsonElement> {
        // The current state is filtered by filterValue with the send-to-backend marker before
        // conversion to JSON; the document argument is not used.
        val stateJson = jasonStateStore.state.filterValue("send-to-backend").content.toJson()
        return mapOf(
            "state" to stateJson
        )
    }

}
