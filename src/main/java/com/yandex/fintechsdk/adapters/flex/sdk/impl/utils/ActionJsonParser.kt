/*
 * Turns an action JSON element into an ActionTarget. selectSerializer reads the string "type"
 * field of a JSON object and asks the selector for a matching deserializer. parse then decodes the
 * element with the provider's Json instance and wraps the result in NestedActionImpl. A missing or
 * non-string type, an unknown type or any decoding exception gives null.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.utils

import app.torvoza.ActionTarget
import com.yandex.fintechsdk.adapters.flex.sdk.impl.action.NestedActionImpl
import flex.core.model.Action
import flex.parser.DocumentJsonProvider
import flex.parser.action.ActionSerializerSelector
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class ActionJsonParser(
    private val actionSerializerSelector: ActionSerializerSelector,
    private val documentJsonProvider: DocumentJsonProvider,
) {

    fun parse(actionJson: JsonElement): ActionTarget? {
        return try {
            // When no serializer is found, parse returns null at once and never decodes.
            val serializer = selectSerializer(actionJson) ?: return null
            val action = documentJsonProvider.jsonParserFactory().json.decodeFromJsonElement(
                serializer, actionJson
            )
            NestedActionImpl(action)
        } catch (e: Exception) {
            null
        }
    }

    private fun selectSerializer(actionJson: JsonElement): DeserializationStrategy<Action>? {
        val typeJson =
            (actionJson as? JsonObject)?.get(ACTION_TYPE_KEY) as? JsonPrimitive ?: return null
        // "type": "pay" passes this check, while "type": 5 or "type": true is rejected.
        if (!typeJson.isString) {
            return null
        }

        return actionSerializerSelector.select(typeJson.content)
    }

    private companion object {
        private const val ACTION_TYPE_KEY = "type"
    }
}
