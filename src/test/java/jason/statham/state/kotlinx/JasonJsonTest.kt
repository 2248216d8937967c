/*
 * Checks the kotlinx.serialization support for Jason types. supportJasonState registers its
 * serializers in a module, and a state encodes as an object with "value" and "tags" that decodes
 * back to an equal state. A plain JsonObject converts to Jason values by fixed rules.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonArray
import jason.statham.model.JasonFloat64
import jason.statham.model.JasonInt64
import jason.statham.model.JasonObject
import jason.statham.model.JasonPath
import jason.statham.model.JasonState
import jason.statham.model.JasonString
import jason.statham.tools.from
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.modules.SerializersModule
import org.junit.Assert.assertEquals
import org.junit.Test

class JasonJsonTest {

    private val json = Json { serializersModule = SerializersModule { supportJasonState() } }

    /**
     * Longs encode without a fraction and doubles keep ".0" (2.0), so decoding restores Int64 and
     * Float64 separately. A path that mixes a key and an index round-trips too.
     */
    @Test
    fun stateRoundTripsThroughJson() {
        val state = JasonState.from(
            mapOf("a" to mapOf("n" to 5L, "f" to 2.0, "s" to "x", "b" to true, "l" to listOf(1L, "y"))),
            mapOf("send" to mapOf("a" to "all")),
        )
        val text = json.encodeToString(JasonStateSerializer, state)
        assertEquals("""{"value":{"a":{"n":5,"f":2.0,"s":"x","b":true,"l":[1,"y"]}},"tags":{"send":{"a":"all"}}}""", text)
        assertEquals(state, json.decodeFromString(JasonStateSerializer, text))
        val path = JasonPath.from(listOf("a", 0))
        assertEquals(path, json.decodeFromString(JasonPathSerializer, json.encodeToString(JasonPathSerializer, path)))
    }

    /**
     * Integer literals become JasonInt64 and 5.0 becomes JasonFloat64, while the quoted "5" stays
     * a string. Nulls are dropped both as object values ("n") and inside arrays, so [1, null, 2]
     * becomes [1, 2].
     */
    @Test
    fun jsonToJasonRules() {
        val node = Json.parseToJsonElement("""{"i": 5, "d": 5.0, "q": "5", "n": null, "l": [1, null, 2]}""").jsonObject.toJasonObject()
        assertEquals(
            JasonObject(mapOf("i" to JasonInt64(5), "d" to JasonFloat64(5.0), "q" to JasonString("5"),
                "l" to JasonArray(listOf(JasonInt64(1), JasonInt64(2))))),
            node,
        )
    }
}
