/*
 * Reads a scenario from a JSON tree and never writes one. deserialize pulls the object apart by
 * hand: it defaults the name, requires the text and keeps only scalar props. supportJasonScenario
 * registers the serializer for contextual lookup.
 */
package jason.statham.script.kotlinx

import jason.statham.JasonScenario
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModuleBuilder

/** A scenario as documents carry it: {"name": ..., "text": "<scenario text>", "props": {<plain values>}}. */
object JasonScenarioSerializer : KSerializer<JasonScenario> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): JasonScenario {
        // The cast ties decoding to the JSON format; another format's decoder fails here.
        val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
        // A missing text throws. A null prop is dropped because none of its conversions succeed,
        // so {"a": 1, "b": "1", "c": null} gives a as Long 1 and b as String "1".
        return JasonScenario(
            name = json["name"]?.jsonPrimitive?.content ?: "scenario",
            text = json.getValue("text").jsonPrimitive.content.toCharArray(),
            props = json["props"]?.jsonObject?.mapNotNull { (key, value) -> value.jsonPrimitive.value()?.let { key to it } }?.toMap() ?: emptyMap(),
        )
    }

    override fun serialize(encoder: Encoder, value: JasonScenario) {
        throw SerializationException("Scenarios are only read")
    }
}

/** A scenario prop: a string, a whole number, a number or a boolean. */
private fun JsonPrimitive.value(): Any? =
    if (isString) content else longOrNull ?: doubleOrNull ?: booleanOrNull

fun SerializersModuleBuilder.supportJasonScenario() {
    contextual(JasonScenario::class, JasonScenarioSerializer)
}
