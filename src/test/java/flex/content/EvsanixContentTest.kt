package flex.content

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.yandex.div.core.view2.Div2View
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.FlexComponent
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.parser.FlexParserException
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class EvsanixContentTest {
    private val dart = DartSide()
    private val flex = FlexComponent(dart.activity)
    private val json = flex.documentJsonProvider.jsonParserFactory().json

    private fun document(content: String): Document = json.decodeFromString(json.serializersModule.serializer<Document>(), """{"content": $content}""")

    private val card = """{"type": "evsanix", "card": {
        "divData": {"log_id": "quickpay", "states": [{"state_id": 0, "div": {"type": "container", "items": [
            {"type": "text", "text": "Pay 100 RUB"},
            {"type": "text", "text": "Card 4111", "action": {"log_id": "pay", "url": "div-action://pay"}}]}}]},
        "actions": {"pay": {"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "Paid 100 RUB"}}}}}}"""

    private fun texts(view: View): List<TextView> =
        if (view is TextView) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()

    @Test
    fun anEngineShowsTheCardsDivsAsViewsAndAClickRunsTheActionItNames() {
        val engine = flex.createEngine()
        val container = FrameLayout(dart.activity)
        dart.activity.addContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        engine.attachToContainer(container)
        engine.showDocument(document(card), DocumentQuery("quickpay"))
        shadowOf(Looper.getMainLooper()).idle()

        val divView = container.getChildAt(0) as Div2View
        assertEquals("quickpay", divView.dataTag.id)
        assertEquals(listOf("Pay 100 RUB", "Card 4111"), texts(divView).map { it.text.toString() })
        assertTrue(dart.describe(container), container.height > 0)

        // The div's action names the card's "pay" action, which the engine runs.
        texts(divView)[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Paid 100 RUB"), texts(container).map { it.text.toString() })
    }

    @Test
    fun contentThatDoesNotParseFailsTheDocument() {
        // A content type no client knows, and a card with no div data.
        assertThrows(FlexParserException::class.java) { document("""{"type": "carousel"}""") }
        assertThrows(IllegalArgumentException::class.java) { document("""{"type": "evsanix", "card": {"actions": {}}}""") }
    }
}
