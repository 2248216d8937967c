/*
 * Exercises the state helpers, which return new states rather than changing the old one. assign
 * and append write at a path, select and selectTags read a value or a tag tree, deleteNode removes
 * a node, and filterState keeps the paths tagged with a given name. extract turns Jason values
 * back into plain maps, lists and Longs, and JasonState.from and JasonTags.from build the same
 * structures from plain maps.
 */
package jason.statham.tools

import jason.statham.model.JasonArray
import jason.statham.model.JasonInt64
import jason.statham.model.JasonObject
import jason.statham.model.JasonPath
import jason.statham.model.JasonState
import jason.statham.model.JasonString
import jason.statham.model.JasonTags
import jason.statham.model.emptyJasonState
import jason.statham.model.emptyJasonTags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class JasonStateToolsTest {

    /**
     * Strings act as object keys and Ints as array indexes.
     */
    private fun path(vararg fragments: Any) = JasonPath.from(fragments.toList())

    /**
     * assign creates the missing "user" object, and the first append creates the "tags" array, so
     * the two appends give ["a", "b"]. Index 2 is past the end and selects null. Deleting tags[0]
     * shifts "b" to index 0, and deleting a path that does not exist leaves the state unchanged.
     * The last check rebuilds the state from its own extracted value and tags and expects an equal
     * state.
     */
    @Test
    fun patchAndSelectRoundTrip() {
        val state = emptyJasonState()
            .assign(path("user", "name"), JasonString("ann"), JasonTags.from(mapOf("backend" to mapOf("user" to "all"))))
            .assign(path("user", "age"), JasonInt64(30), emptyJasonTags())
            .append(path("user", "tags"), JasonString("a"))
            .append(path("user", "tags"), JasonString("b"))
        assertEquals(JasonString("b"), state.select(path("user", "tags", 1)))
        assertNull(state.select(path("user", "tags", 2)))
        assertEquals(mapOf("name" to "ann", "age" to 30L, "tags" to listOf("a", "b")), state.select(path("user"))!!.extract())
        assertEquals(JasonTags(mapOf("backend" to JasonTags.Leaf("all"))), state.selectTags(path("user", "name")))
        val deleted = state.deleteNode(path("user", "tags", 0)).deleteNode(path("user", "age")).deleteNode(path("no", "such"))
        assertEquals(mapOf("user" to mapOf("name" to "ann", "tags" to listOf("b"))), deleted.value.extract())
        assertEquals(state, JasonState.from(state.value.extract() as Map<String, Any>, state.tags.extract()))
    }

    /**
     * Only user.name is tagged "send", so the card and the whole cart are dropped, while the tags
     * keep both tag names. makeTags places a tag tree under the path, turning {"t": "x"} at ["a"]
     * into {"t": {"a": "x"}}. JasonObject.from widens the Int 1 to JasonInt64.
     */
    @Test
    fun filterKeepsTaggedPaths() {
        val state = JasonState.from(
            mapOf("user" to mapOf("name" to "ann", "card" to "1234"), "cart" to listOf(1)),
            mapOf("send" to mapOf("user" to mapOf("name" to "x")), "local" to mapOf("user" to "x", "cart" to "x")),
        )
        val filtered = state.filterState("send")
        assertEquals(mapOf("user" to mapOf("name" to "ann")), filtered.value.extract())
        assertEquals(setOf("send", "local"), filtered.tags.tags.keys)
        assertEquals(JasonTags.makeTags(path("a"), JasonTags.from(mapOf("t" to "x"))), JasonTags.from(mapOf("t" to mapOf("a" to "x"))))
        assertEquals(JasonObject(mapOf("l" to JasonArray(listOf(JasonInt64(1))))), JasonObject.from(mapOf("l" to listOf(1))))
    }
}
