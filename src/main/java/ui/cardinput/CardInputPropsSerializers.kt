/*
 * Reads card input props from JSON through five serializer objects, each delegating to an
 * anonymous PropsSerializer subclass that lists its field names. Decoding takes the whole JSON
 * object at once, derives the mask from that list and passes the object to create, which pulls
 * each value out. Style and metadata go to InputStyleSerializer and MetadataSerializer through the
 * same Json instance, and icons go through Icon's serializer.
 */
package ui.cardinput

import app.util.Icon
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * The card input props' serializers, which the Java props classes name: each reads the props'
 * JSON, marks which fields it holds (bit i for the i-th constructor field) and hands them to the
 * class's constructor, which checks the required ones. Props are only read, never written.
 */
private abstract class PropsSerializer<T>(name: String, fields: List<String>) : KSerializer<T> {
    private val names = fields

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(name) {
        // Every element is optional and typed as a raw JsonElement, because decoding never walks
        // the descriptor's elements one by one.
        fields.forEach { element(it, JsonElement.serializer().descriptor, isOptional = true) }
    }

    abstract fun create(mask: Int, fields: JsonObject, json: Json): T

    override fun deserialize(decoder: Decoder): T {
        // Only JSON decoders are accepted; any other decoder fails this cast.
        val input = decoder as JsonDecoder
        val fields = input.decodeJsonElement().jsonObject
        // For KeyValue with only "value" present, index 1 gives mask 2, and both fields give 3; a
        // key holding JSON null still counts as present.
        val mask = names.withIndex().sumOf { (i, name) -> if (name in fields) 1 shl i else 0 }
        return create(mask, fields, input.json)
    }

    override fun serialize(encoder: Encoder, value: T) = throw UnsupportedOperationException("props are read only")

    /**
     * A missing key or a JSON null gives null; a non-primitive value such as an object makes
     * jsonPrimitive throw.
     */
    protected fun JsonObject.text(name: String) = (get(name) as? JsonElement)?.takeIf { it !is JsonNull }?.jsonPrimitive?.contentOrNull

    /**
     * An explicit JSON null is treated as absent rather than handed to Icon's serializer.
     */
    protected fun JsonObject.icon(name: String, json: Json) =
        get(name)?.takeIf { it !is JsonNull }?.let { json.decodeFromJsonElement(Icon.serializer(), it) }
}

object CardInputCustomPropsSerializer : KSerializer<CardInputCustomProps> by object : PropsSerializer<CardInputCustomProps>(
    "CardInputCustomProps", listOf("style", "leading", "metadata", "enabled", "visible", "hint", "caption", "error", "helper", "footer"),
) {
    /**
     * Arguments follow the field list's order after the mask. A missing enabled reads as false,
     * while visible stays null when it is absent or not a boolean.
     */
    override fun create(mask: Int, fields: JsonObject, json: Json) = CardInputCustomProps(
        mask,
        fields["style"]?.let { json.decodeFromJsonElement(InputStyleSerializer, it) },
        fields.icon("leading", json),
        fields["metadata"]?.takeIf { it !is JsonNull }?.let { json.decodeFromJsonElement(MetadataSerializer, it) },
        fields["enabled"]?.jsonPrimitive?.boolean ?: false,
        fields["visible"]?.jsonPrimitive?.booleanOrNull,
        fields.text("hint"), fields.text("caption"), fields.text("error"), fields.text("helper"), fields.text("footer"),
    )
}

object InputStyleSerializer : KSerializer<InputStyle> by object : PropsSerializer<InputStyle>(
    "InputStyle", listOf("label", "required", "placeholder", "description", "icon", "start", "end"),
) {
    /**
     * The icon field is passed on as its raw JSON object, or null when it is anything else, while
     * start and end are decoded into Icon.
     */
    override fun create(mask: Int, fields: JsonObject, json: Json) = InputStyle(
        mask,
        fields.text("label"),
        fields["required"]?.jsonPrimitive?.boolean ?: false,
        fields.text("placeholder"),
        fields.text("description"),
        fields["icon"] as? JsonObject,
        fields.icon("start", json),
        fields.icon("end", json),
    )
}

object MetadataSerializer : KSerializer<Metadata2> by object : PropsSerializer<Metadata2>(
    "Metadata", listOf("entries", "timestamp"),
) {
    /**
     * A missing timestamp becomes 0L, and when entries is present it must be an object of string
     * values.
     */
    override fun create(mask: Int, fields: JsonObject, json: Json) = Metadata2(
        mask,
        fields["entries"]?.let { json.decodeFromJsonElement(MapSerializer(String.serializer(), String.serializer()), it) },
        fields["timestamp"]?.jsonPrimitive?.long ?: 0L,
    )
}

object KeyValueSerializer : KSerializer<KeyValue> by object : PropsSerializer<KeyValue>("KeyValue", listOf("key", "value")) {
    override fun create(mask: Int, fields: JsonObject, json: Json) = KeyValue(mask, fields.text("key"), fields.text("value"))
}

object PaymentHeaderSerializer : KSerializer<PaymentHeader> by object : PropsSerializer<PaymentHeader>("PaymentHeader", listOf("code", "label")) {
    /**
     * As with KeyValue, both fields are read as nullable text, and the mask goes first.
     */
    override fun create(mask: Int, fields: JsonObject, json: Json) = PaymentHeader(mask, fields.text("code"), fields.text("label"))
}
