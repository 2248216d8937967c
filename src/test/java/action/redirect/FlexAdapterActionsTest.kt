/*
 * Robolectric tests of a flex screen flow run through DartSide, where each open or click returns
 * the rendered screen as text. One DartSide per test carries the current page and its variables
 * from call to call, so every assertion depends on the clicks before it.
 */
package action.redirect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class FlexAdapterActionsTest {
    private val dart = DartSide()
    private val variables = mapOf("variables" to listOf("can_open_bank", "can_open_other"))

    @Test
    fun aScreensBankAppChecksSetItsDivsVariables() {
        // Passing the variables list adds their values to the rendered text, and both are null
        // before any check has run.
        val opened = dart.flex("open", mapOf("path" to "pay/v1/screens/quickpay/bank/1") + variables, 10_000)
        assertTrue(opened, opened.startsWith("Rendered from Network") && opened.endsWith("; can_open_bank=null; can_open_other=null"))
        dart.flex("click", mapOf("text" to "Check bank app"), 10_000)
        // Only after both check buttons have been clicked do the values read true for the bank app
        // and false for the other bank.
        val checked = dart.flex("click", mapOf("text" to "Check other bank") + variables, 10_000)
        assertTrue(checked, checked.endsWith("; can_open_bank=true; can_open_other=false"))
    }

    @Test
    fun startOverGoesBackToTheFirstPage() {
        dart.flex("open", mapOf("path" to "pay/v1/screens/quickpay/bank/1"), 10_000)
        dart.flex("click", mapOf("text" to "Next"), 10_000)
        // Two Next clicks reach Step 3, which gives Start over pages to go back through.
        assertTrue(dart.flex("click", mapOf("text" to "Next"), 10_000).contains("\"Step 3\""))
        val root = dart.flex("click", mapOf("text" to "Start over"), 10_000)
        assertTrue(root, root.contains("\"Step 1\""))
        // On the first page there is nothing under it: it stays.
        assertEquals(root, dart.flex("click", mapOf("text" to "Start over"), 10_000))
    }

    @Test
    fun payCardGoesOnToItsTarget() {
        dart.flex("open", mapOf("path" to "pay/v1/screens/quickpay/bank/1"), 10_000)
        val card = dart.flex("click", mapOf("text" to "Pay card"), 10_000)
        assertTrue(card, card.contains("\"Link a card\""))
    }
}
