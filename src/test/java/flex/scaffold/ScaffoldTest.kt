/*
 * Drives the app through `DartSide` and checks the text each `flex` command returns. It then walks
 * the view tree of the newest `DocumentFragment` to check where the scaffold puts the content. The
 * first test opens a screen with an Evsanix scaffold, measures its container and clicks its
 * action. The second test sends a scaffold update to a plain screen. The last test decodes
 * `Document` JSON with the component's own parser and expects bad scaffolds to throw.
 */
package flex.scaffold

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.yandex.div.core.view2.Div2View
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.FlexComponent
import container.ContentContainerView
import flex.core.model.Document
import flex.feature.document.fragment.DocumentFragment
import flex.parser.FlexParserException
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class ScaffoldTest {
    private val dart = DartSide()

    /**
     * `last()` throws if no `DocumentFragment` is attached, and `requireView` throws if that
     * fragment's view is not yet created.
     */
    private fun screen(): View = dart.activity.supportFragmentManager.fragments.filterIsInstance<DocumentFragment>().last().requireView()

    /**
     * Flattens the tree depth first, each view before its children; a view that is not a
     * `ViewGroup` yields only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private inline fun <reified T : View> View.find(): List<T> = all().filterIsInstance<T>()

    @Test
    fun theScreenShowsItsEvsanixScaffoldAroundTheContentAndItsActionPatchesTheBottomBar() {
        val opened = dart.flex("open", mapOf("path" to "screen", "params" to mapOf("amount" to "250")), 10_000)
        // The description is passed as the assertion message, so a failure prints what was shown.
        assertTrue(opened, opened.startsWith("Rendered from Network; shows FrameLayout") && opened.endsWith("\"Visa 4111\" \"Add tip\" \"Quick pay\" \"Total 250 RUB\" \"Confirm\""))
        // The content sits in the scaffold's container, below the top bar (56 dp) and above the bottom bar (its height).
        val container = screen().find<ContentContainerView>().single()
        // `single` with a predicate fails if no `Div2View` or more than one carries the data tag
        // id "bottom".
        val bottom = screen().find<Div2View>().single { it.dataTag.id == "bottom" }
        assertEquals("screen", container.find<Div2View>().single().dataTag.id)
        // The 56 dp top bar is turned into pixels by the screen density and truncated; at density
        // 1.5 this is 84.
        assertEquals((56 * dart.activity.resources.displayMetrics.density).toInt(), container.paddingTop)
        assertEquals(bottom.height, container.paddingBottom)
        // The white background belongs to the container's parent, not to the container itself.
        assertEquals(Color.WHITE, ((container.parent as View).background as ColorDrawable).color)

        val confirmed = dart.flex("click", mapOf("text" to "Confirm"), 10_000)
        assertTrue(confirmed, confirmed.endsWith("\"Visa 4111\" \"Add tip\" \"Quick pay\" \"Total 250 RUB\" \"Confirmed 250 RUB\""))
    }

    @Test
    fun anEvsanixScaffoldUpdateLeavesAnotherScaffoldAsItIs() {
        val opened = dart.flex("open", mapOf("path" to "plain"), 10_000)
        assertTrue(opened, opened.endsWith("\"Plain screen\""))
        // The `Long` literal is converted to `Int` to match the signed ARGB value that
        // `ColorDrawable.color` returns.
        assertEquals(0xFFEEEEEE.toInt(), ((screen() as ViewGroup).getChildAt(0).background as ColorDrawable).color)
        val updated = dart.flex("action", mapOf("action" to mapOf("type" to "UpdateEvsanixScaffoldAction", "updateScaffoldConfig" to mapOf("topView" to true),
            "scaffold" to mapOf("topPadding" to null, "bottomPadding" to null, "topView" to mapOf("id" to "top", "divData" to mapOf("states" to listOf(
                mapOf("state_id" to 0, "div" to mapOf("type" to "text", "text" to "Top")))))))), 10_000)
        // An identical description shows the update left the plain screen unchanged.
        assertEquals(opened, updated)
    }

    @Test
    fun aScaffoldThatDoesNotParseFailsTheDocument() {
        // A fresh `FlexComponent` is built only to reach its configured `Json`.
        val json = FlexComponent(dart.activity).documentJsonProvider.jsonParserFactory().json
        fun document(scaffold: String) = json.decodeFromString(json.serializersModule.serializer<Document>(), """{"content": {"type": "debug", "message": "m"}, "scaffold": $scaffold}""")
        assertThrows(FlexParserException::class.java) { document("""{"type": "Toolbar"}""") }
        // Any exception passes here, not only `FlexParserException`.
        assertThrows(Exception::class.java) { document("""{"type": "EvsanixScaffold", "topPadding": null, "bottomPadding": null, "bindingMethod": {"type": "LazyBindingMethod"}, "topView": {"id": "t", "bindingMethod": {"type": "LazyBindingMethod"}}}""") }
    }
}
