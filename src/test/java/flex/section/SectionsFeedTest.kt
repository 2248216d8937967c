package flex.section

import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.FlexComponent
import flex.core.model.Document
import flex.engine.section.model.SectionContent
import flex.parser.FlexParserException
import kotlinx.serialization.serializer
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class SectionsFeedTest {
    private val dart = DartSide()

    @Test
    fun theQuickPaySheetsCardsFeedComesInShowsItsSectionsScrollsWithAStickyHeaderAndUpdatesASectionByAnAction() {
        // Quick pay enabled by a user who signed in for it: the sheet's stories, whose card goes forward to the cards feed.
        dart.call("yandex_pay/core/methods", "initialize", mapOf("environment" to "sandbox",
            "modules" to listOf("auth", "quickpay").map { mapOf("moduleId" to it, "payload" to mapOf("merchantId" to "m-1")) }))
        dart.call("yandex_pay/quickpay/methods", "showQuickPayUi")
        dart.user("authScreen", mapOf("token" to "user-feed"))
        dart.user("biometric", mapOf("confirm" to true))
        dart.call("yandex_pay/quickpay/methods", "enableQuickPayment", mapOf("showOnboarding" to true))
        dart.user("sheet", emptyMap<String, Any>())
        dart.user("sheet", mapOf("click" to "Card •••• 4111"))
        val opened = dart.flex("look", emptyMap<String, Any>(), 10_000)
        // All four sections are activated as the list fills the screen; the top bar is the scaffold's; the document fades in.
        assertTrue(opened, opened.contains("\"Your cards\" \"Pick one to pay with\" <grid") && opened.contains("> \"All cards\" \"Card 1\"")
            && opened.endsWith("\"Cards\"; came in by its \"fade\" transition"))
        val scrolled = dart.flex("sections", mapOf("command" to "scrollToItem", "focusId" to "card20"), 10_000)
        // The header scrolled away sticks (its copy over the list) and its onStick action set the top bar.
        assertTrue(scrolled, !scrolled.contains("Your cards") && scrolled.endsWith("\"Card 30\" \"Visa 4130\" \"All cards\" \"Cards: all\""))
        // Card 20's "Make default" runs an UpdateSectionAction: the section's portion comes with the card relabelled.
        val updated = dart.flex("click", mapOf("text" to "Make default"), 10_000)
        assertTrue(updated, updated.contains("\"Card 19\" \"Visa 4119\" \"Card 20 (default)\" \"Card 21\""))
        val top = dart.flex("sections", mapOf("command" to "scrollToTop"), 10_000)
        assertTrue(top, top.contains("\"Your cards\"") && top.endsWith("\"Cards\""))
    }

    @Test
    fun aGridLaysOutItsSectionsInItsColumnsAndRows() {
        val opened = dart.flex("open", mapOf("path" to "pay/v1/screens/quickpay/cards"), 10_000)
        // Two columns of (320 - 2 * 16 insets - 16 spacing) / 2 = 136: "methods" spans both, its four items in two
        // columns of (288 - 8) / 2 = 140, 8 apart; "bonus" and "limits" share the next row, 16 below, its height the
        // taller one's, which the single "Limit" is stretched to.
        assertTrue(opened, opened.contains("<grid 320x188 [16,0 140x41 \"Top up\"] [164,0 140x41 \"Transfer\"] [16,49 140x41 \"History\"]"
            + " [164,49 140x41 \"Limits\"] [16,106 136x82 \"Bonus\" \"120 points\"] [168,106 136x82 \"Limit\"]>"))
    }

    @Test
    fun aSectionsFeedKeepsTheActionToRunAfterItIsShown() {
        val json = FlexComponent(dart.activity).documentJsonProvider.jsonParserFactory().json
        val document = json.decodeFromString(json.serializersModule.serializer<Document>(),
            """{"content": {"type": "sections", "sections": [], "actions": {"afterShown": {"type": "ReloadAction"}}}}""")
        assertTrue((document.content as SectionContent).actions?.afterShown != null)
    }

    @Test
    fun aSectionOfAKindNoOneKnowsOrASnippetThatDoesNotParseFailsTheDocument() {
        val json = FlexComponent(dart.activity).documentJsonProvider.jsonParserFactory().json
        fun feed(section: String) = json.decodeFromString(json.serializersModule.serializer<Document>(), """{"content": {"type": "sections", "sections": [$section]}}""")
        assertThrows(FlexParserException::class.java) { feed("""{"type": "Carousel", "id": "c"}""") }
        // A snippet with no id, one whose action is of a kind no one knows, one in a grid's section.
        val div = """"divData": {"log_id": "s", "states": [{"state_id": 0, "div": {"type": "text", "text": "s"}}]}"""
        for (snippet in listOf("{$div}", """{"id": "s", $div, "actions": {"go": {"type": "Teleport"}}}""")) {
            val failed = assertThrows(FlexParserException::class.java) { feed("""{"type": "EvsanixSection", "id": "cards", "content": [$snippet]}""") }
            assertTrue(failed.message, failed.message!!.contains("Section cards not read"))
            assertThrows(FlexParserException::class.java) {
                feed("""{"type": "LayoutableSection", "id": "grid", "sections": [{"type": "EvsanixSection", "id": "cards", "content": [$snippet]}]}""")
            }
        }
    }
}
