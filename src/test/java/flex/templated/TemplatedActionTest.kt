/*
 * Checks `TemplatedAction` end to end and through `ActionTemplateResolver` directly. `open` loads
 * the same screen each time, and clicks then run the document's shared template with its
 * parameters filled in. `EvsanixTemplatesStorage.instance` is read to confirm the div template was
 * stored, and that stored template is what draws on the second opening.
 */
package flex.templated

import flex.actions.templated.ActionTemplateResolver
import flex.actions.templated.TemplatedAction
import flex.extension.evsanix.EvsanixTemplatesStorage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class TemplatedActionTest {
    private val dart = DartSide()

    private fun open() = dart.flex("open", mapOf("path" to "screen", "params" to mapOf("amount" to "250")), 10_000)

    @Test
    fun aTemplatedActionRunsTheSharedTemplateFilledInAndDrawsWithTheDivTemplatesTheAppKnows() {
        assertTrue(open().endsWith("\"Total 250 RUB\" \"Confirm\""))
        assertTrue(dart.flex("click", mapOf("text" to "Add tip"), 10_000).endsWith("\"Quick pay\" \"Total 300 RUB\""))
        // The storage is a shared `instance`, so what it holds can outlive this screen.
        assertTrue("bar_line" in EvsanixTemplatesStorage.instance.templates)

        // Opened again, the request lists the div templates the app knows and the server leaves them out: the stored one draws.
        assertTrue(open().endsWith("\"Total 250 RUB\" \"Confirm\""))
        assertTrue(dart.flex("click", mapOf("text" to "Add tip"), 10_000).endsWith("\"Quick pay\" \"Total 300 RUB\""))
    }

    @Test
    fun aPlaceholderInsideLongerTextKeepsTheText() {
        val tree = Json.parseToJsonElement("""{"type": "bar_line", "label": "Total %%%total%%% RUB"}""")
        // The callback ignores both of its arguments. `resolve` returns a `Result`, which
        // `getOrThrow` unwraps.
        val resolved = ActionTemplateResolver().resolve(tree, TemplatedAction("setTip", mapOf("total" to "300"))) { _, _ -> }
        // Only the marked placeholder is replaced; "Total " and " RUB" stay around the value
        // "300".
        assertEquals("Total 300 RUB", resolved.getOrThrow().jsonObject["label"]!!.jsonPrimitive.content)
    }

    @Test
    fun aTemplatedActionWhoseTemplateTheDocumentLacksRunsNothing() {
        val opened = open()
        // An equal description shows that running an action with no matching template left the
        // screen unchanged.
        assertEquals(opened, dart.flex("action", mapOf("action" to mapOf("type" to "TemplatedAction", "templateId" to "setTip", "params" to mapOf("total" to "x"))), 10_000))
    }
}
