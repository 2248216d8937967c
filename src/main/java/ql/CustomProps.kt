package ql

import app.util.ValueConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/** The extras an action hands to the route it takes, as plain values by name (its JSON object). */
@Serializable(with = CustomPropsSerializer::class)
class CustomProps(val values: Map<String, Any?>) {
    companion object {
        val EMPTY = CustomProps(emptyMap())
    }
}

/** The dispatch's extras with the action's own on top. */
infix fun CustomProps.mergeCustomProps(dispatchProps: Map<String, Any>): Map<String, Any?> = dispatchProps + values

object CustomPropsSerializer : KSerializer<CustomProps> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): CustomProps =
        CustomProps((decoder as JsonDecoder).decodeJsonElement().jsonObject.mapValues { ValueConverter.convert(it.value) })

    override fun serialize(encoder: Encoder, value: CustomProps) {
        throw SerializationException("Custom props are only read")
    }
}
