/*
 * Reads a compiled script from a JSON tree into the name, instruction list and constants that
 * VirtualMachine runs, and refuses to write one. Instructions become Strings or Ints, and
 * constants become nested Strings, Longs, Doubles, Booleans, Lists and Maps. Any JSON that fits
 * neither raises an exception.
 */
package jason.statham.script.kotlinx

import jason.statham.JasonCode
import jason.statham.JasonScript
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.modules.SerializersModuleBuilder

/**
 * A compiled script as documents carry it: {"name": ..., "code": {"instructions": [names and Int
 * operands], "constants": [strings, Int64 and Float64 numbers, booleans, lists, dicts]}}.
 */
object JasonScriptSerializer : KSerializer<JasonScript> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): JasonScript {
        val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
        // The code object is required, while constants may be left out and then default to an
        // empty list.
        val code = json.getValue("code").jsonObject
        // Quoted items stay instruction names and all others must fit an Int, so ["const", 0,
        // "return"] passes while 1.5 or 3000000000 as an operand fails.
        return JasonScript(
            name = json["name"]?.jsonPrimitive?.content ?: "script",
            code = JasonCode(
                instructions = code.getValue("instructions").jsonArray.map { it.jsonPrimitive.let { p -> if (p.isString) p.content else p.intOrNull ?: throw SerializationException("Bad operand $p") } },
                constants = code["constants"]?.jsonArray?.map { it.constant() } ?: emptyList(),
            ),
        )
    }

    override fun serialize(encoder: Encoder, value: JasonScript) {
        throw SerializationException("Scripts are only read")
    }
}

/**
 * JsonNull is tested before JsonPrimitive because it is one, and recursion refuses null at any
 * depth. A number becomes a Long when its text reads as one, else a Double: 2 gives Long 2 and 2.0
 * gives Double 2.0.
 */
private fun JsonElement.constant(): Any = when (this) {
    is JsonNull -> throw SerializationException("A constant cannot be null")
    is JsonPrimitive -> if (isString) content else longOrNull ?: doubleOrNull ?: booleanOrNull ?: throw SerializationException("Bad constant $this")
    is JsonArray -> map { it.constant() }
    is JsonObject -> mapValues { it.value.constant() }
}

/**
 * Registers the reader for properties that ask for JasonScript contextually.
 */
fun SerializersModuleBuilder.supportJasonScript() {
    contextual(JasonScript::class, JasonScriptSerializer)
}
