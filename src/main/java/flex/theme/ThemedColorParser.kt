/*
 * Converts themed colors to and from JSON by working on JSON elements directly, so it only works
 * under a Json decoder or encoder; with any other format the casts throw ClassCastException.
 */
package flex.theme

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/** Reads a themed color: a color string (`"#RRGGBB"`) for every theme, or `{"<themeId>": color, ...}`. */
object ThemedColorParser : KSerializer<ThemedColor> {
    /**
     * Borrows JsonElement's descriptor because the shape varies between a string and an object.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    /**
     * An object becomes a map from theme id to color; anything else must be a primitive whose
     * content is kept as is, so 12 gives "12". Values are not checked as colors here.
     */
    override fun deserialize(decoder: Decoder): ThemedColor =
        when (val element = (decoder as JsonDecoder).decodeJsonElement()) {
            is JsonObject -> MultipleThemedColor(element.mapValues { it.value.jsonPrimitive.content })
            else -> SingleThemedColor(element.jsonPrimitive.content)
        }

    override fun serialize(encoder: Encoder, value: ThemedColor) {
        val element = when (value) {
            is SingleThemedColor -> JsonPrimitive(value.value)
            is MultipleThemedColor -> JsonObject(value.values.mapValues { JsonPrimitive(it.value) })
            // The debug color writes "debug", which reads back as a SingleThemedColor, not as
            // DebugThemedColor.
            DebugThemedColor -> JsonPrimitive("debug")
        }
        (encoder as JsonEncoder).encodeJsonElement(element)
    }
}
