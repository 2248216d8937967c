/*
 * Checks how a document's show transition plays when a flex engine first lays out its views. show
 * attaches each engine to one FrameLayout added to the activity, and keeps it in containers so a
 * second show on the same engine reuses it. It records the lowest child alpha seen by a
 * global-layout listener, then lets 400 ms of looper time pass so a 300 ms transition can finish.
 * A least alpha of 0 means the fade started from transparent; 1 means no transition ran.
 */
package flex.content

import android.os.Looper
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.FlexComponent
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.DocumentEngine
import java.time.Duration
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class DocumentTransitionTest {
    private val dart = DartSide()
    private val flex = FlexComponent(dart.activity)
    private val json = flex.documentJsonProvider.jsonParserFactory().json

    private fun document(transition: String): Document = json.decodeFromString(json.serializersModule.serializer<Document>(),
        """{"content": {"type": "debug", "message": "Plain"}, "transitionSettings": {"onShow": $transition}}""")

    private val containers = mutableMapOf<DocumentEngine, FrameLayout>()

    /** Shows [document] on [engine] (in a container on screen) and tells the least alpha its views were laid out with; they end opaque. */
    private fun show(engine: DocumentEngine, document: Document): Float {
        val container = containers.getOrPut(engine) {
            FrameLayout(dart.activity).also { dart.activity.addContentView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)); engine.attachToContainer(it) }
        }
        var least = 1f
        // Each global layout reads the first child's alpha at that moment, so a fade that starts
        // from 0 is caught on the first layout after the views are made.
        container.viewTreeObserver.addOnGlobalLayoutListener { container.getChildAt(0)?.let { least = minOf(least, it.alpha) } }
        engine.showDocument(document, DocumentQuery("plain"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(1f, container.getChildAt(0).alpha)
        return least
    }

    @Test
    fun aDocumentComesInByItsShowTransitionOnceItsViewsAreMade() {
        val fade = document("""{"transition": "fade", "duration": 300, "interpolator": "linear"}""")
        val engine = flex.createEngine()
        assertEquals(0f, show(engine, fade))
        // Shown again, its views kept: it does not come in again. A transition no one knows shows it as it is.
        assertEquals(1f, show(engine, fade))
        // A new engine is used so that the unknown spin transition is judged on a first show, the
        // same case in which fade gave 0.
        assertEquals(1f, show(flex.createEngine(), document("""{"transition": "spin", "duration": 300, "interpolator": "linear"}""")))
    }

    @Test
    fun aTransitionThatDoesNotParseFailsTheDocument() {
        // A bounce interpolator and a missing transition name both fail decoding with
        // IllegalArgumentException, so a bad transition fails the whole document rather than being
        // skipped.
        assertThrows(IllegalArgumentException::class.java) { document("""{"transition": "fade", "duration": 300, "interpolator": "bounce"}""") }
        assertThrows(IllegalArgumentException::class.java) { document("""{"duration": 300, "interpolator": "linear"}""") }
    }
}
