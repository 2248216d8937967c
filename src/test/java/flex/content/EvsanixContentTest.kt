/*
 * Covers the evsanix content type, a card whose div data is drawn as native div views. One test
 * opens the card screen from the pay server and pays by clicking a card. The others decode
 * documents from JSON with the component's own parser, show them on a fresh engine in an
 * unattached FrameLayout, and check the drawn Div2View after advancing the main looper. The last
 * test checks which malformed content fails decoding, and with which exception.
 */
package flex.content

import android.os.Looper
import android.view.ViewGroup
import flex.core.query.DocumentQuery
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.widget.FrameLayout
import app.qrcode.QrCodeView
import com.yandex.div.core.view2.Div2View
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.FlexComponent
import flex.core.model.Document
import flex.parser.FlexParserException
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class EvsanixContentTest {
    private val dart = DartSide()
    private val flex = FlexComponent(dart.activity)
    private val json = flex.documentJsonProvider.jsonParserFactory().json

    /**
     * Wraps the given JSON as the document's content and decodes it with the component's parser
     * and serializers module, so content types and animations resolve as they would for a loaded
     * document.
     */
    private fun document(content: String): Document = json.decodeFromString(json.serializersModule.serializer<Document>(), """{"content": $content}""")

    @Test
    fun theCardFromThePayServerIsDrawnAsViewsAndAClickedCardPays() {
        val opened = dart.flex("open", mapOf("path" to "card", "params" to mapOf("amount" to "250")), 10_000)
        assertTrue(opened, opened.startsWith("Rendered from Network; shows FrameLayout") && opened.endsWith("\"Pay 250 RUB\" \"Visa 4111\" \"Mir 2200 (declined)\""))
        // The last FrameLayout in the content view is taken as the card screen's container, and
        // its first child as the div view.
        val divView = dart.activity.findViewById<ViewGroup>(android.R.id.content)!!.let { root -> (0 until root.childCount).map { root.getChildAt(it) } }
            .filterIsInstance<FrameLayout>().last().getChildAt(0) as Div2View
        assertEquals("card", divView.dataTag.id)
        assertTrue(divView.height > 0)

        // The div's action names the card's remote payment, which the engine runs.
        val paid = dart.flex("click", mapOf("text" to "Visa 4111"), 10_000)
        assertTrue(paid, paid.endsWith("\"Paid 250 RUB\""))
        // After paying, the screen shows Paid 250 RUB, so a second click finds no Visa 4111 text
        // and DartSide returns that as an error string.
        assertEquals("error: nothing shows Visa 4111", dart.flex("click", mapOf("text" to "Visa 4111"), 10_000))
    }

    @Test
    fun theCardComesInWithItsShowAnimation() {
        val engine = flex.createEngine()
        val container = FrameLayout(dart.activity)
        engine.attachToContainer(container)
        engine.showDocument(document("""{"type": "evsanix", "animations": {"onShow": {"type": "generic", "duration": 300, "delay": 0, "interpolator": "easeOut", "alpha": {"start": 0, "end": 0.5}}},
            "card": {"divData": {"states": [{"state_id": 0, "div": {"type": "text", "text": "Pay 100 RUB"}}]}}}"""), DocumentQuery("card"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The animation ends at alpha 0.5, not 1, so reading 0.5 after 400 ms shows that the 300
        // ms show animation ran to its end.
        assertEquals(0.5f, (container.getChildAt(0) as Div2View).alpha)
    }

    @Test
    fun aShowAnimationWithNoPartsStillPlaysTheOneAfterIt() {
        val engine = flex.createEngine()
        val container = FrameLayout(dart.activity)
        engine.attachToContainer(container)
        engine.showDocument(document("""{"type": "evsanix", "animations": {"onShow": {"type": "generic", "duration": 100, "delay": 0, "interpolator": "easeOut",
            "onComplete": {"type": "generic", "duration": 300, "delay": 0, "interpolator": "easeOut", "alpha": {"start": 0, "end": 0.5}}}},
            "card": {"divData": {"states": [{"state_id": 0, "div": {"type": "text", "text": "Pay 100 RUB"}}]}}}"""), DocumentQuery("card"))
        // The first animation has no alpha or other parts and lasts 100 ms, and its onComplete
        // runs 300 ms more. So 700 ms covers both, and 0.5 shows the chained animation played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(0.5f, (container.getChildAt(0) as Div2View).alpha)
    }

    @Test
    fun aQrCodeWhosePartsResolveToNothingShowsNoCode() {
        val engine = flex.createEngine()
        val container = FrameLayout(dart.activity)
        engine.attachToContainer(container)
        engine.showDocument(document("""{"type": "evsanix", "card": {"divData": {"states": [{"state_id": 0, "div": {"type": "custom",
            "custom_type": "DivCustomQrCodeView", "custom_props": {"header": "@{payment_qr}"}}}]}}}"""), DocumentQuery("card"))
        shadowOf(Looper.getMainLooper()).idle()
        // The header refers to payment_qr, which nothing in the document defines, so the QR view
        // is made but gets no drawable.
        assertNull(((container.getChildAt(0) as Div2View).getChildAt(0) as QrCodeView).drawable)
    }

    @Test
    fun contentThatDoesNotParseFailsTheDocument() {
        // A content type no client knows, an animation type none knows, and a card with no div data.
        assertThrows(FlexParserException::class.java) { document("""{"type": "carousel"}""") }
        assertThrows(FlexParserException::class.java) { document("""{"type": "evsanix", "animations": {"onShow": {"type": "bounce"}}, "card": {"divData": {}}}""") }
        // Unlike the two cases above, a card with actions but no divData fails with
        // IllegalArgumentException, not FlexParserException.
        assertThrows(IllegalArgumentException::class.java) { document("""{"type": "evsanix", "card": {"actions": {}}}""") }
    }
}
