/*
 * Drives the documents plugin through the DartSide harness, calling its document and page channels
 * as Dart would and checking the reply text and the decoded values. A document opens from a file
 * or from bytes and answers an id and a page count; a page opens by document id and index, renders
 * to an image file, and closes before its document does. Once closed, or if never issued, an id
 * must be answered with an "unknown_id" error.
 */
package plugin.documents

import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renvoza.bristol_app.DartSide
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentsPluginTest {
    private val documents = "documents/document/methods"
    private val pages = "documents/page/methods"
    private val dart = DartSide()

    /**
     * Fails with the reply text as its message unless the call succeeded; dart.lastValue holds
     * only the last reply's value, so it is read straight after the call.
     */
    private fun value(channel: String, method: String, args: Map<String, Any>): Map<*, *> {
        val reply = dart.call(channel, method, args)
        assertTrue(reply, reply.startsWith("success"))
        return dart.lastValue as Map<*, *>
    }

    /**
     * id!! fails at once if the page had no id; 100x150 is half of the first page's 200x300 in
     * each axis.
     */
    private fun renderArgs(id: Any?) = mapOf("id" to id!!, "width" to 100, "height" to 150, "format" to "png", "backgroundColor" to "#FF336699")

    @Test
    fun fileOpensAndItsPageRendersOverTheBackground() {
        val document = value(documents, "openFile", mapOf("path" to "samples/two-pages.pdf"))
        assertEquals(2, document["pagesCount"])
        val page = value(pages, "open", mapOf("documentId" to document["id"]!!, "index" to 0))
        assertEquals(listOf(200, 300), listOf(page["width"], page["height"]))
        val image = value(pages, "render", renderArgs(page["id"]))
        val bitmap = BitmapFactory.decodeFile(image["path"] as String)
        assertEquals(listOf(100, 150), listOf(bitmap.width, bitmap.height))
        // The centre pixel (50, 75) must be the background colour; toInt() turns the ARGB literal
        // into the signed Int that getPixel returns.
        assertEquals(0xFF336699.toInt(), bitmap.getPixel(50, 75))
        assertEquals("success: null", dart.call(pages, "close", mapOf("id" to page["id"])))
        assertEquals("success: null", dart.call(documents, "close", mapOf("id" to document["id"])))
    }

    @Test
    fun bytesOpenAsTheirOwnDocument() {
        val bytes = File("samples/two-pages.pdf").readBytes()
        val first = value(documents, "openData", mapOf("data" to bytes))
        val second = value(documents, "openData", mapOf("data" to bytes))
        // The same bytes opened twice must give two separate documents.
        assertTrue(first["id"] != second["id"])
        val page = value(pages, "open", mapOf("documentId" to second["id"]!!, "index" to 1))
        // The second page (index 1) has its own size, unlike the first page's 200x300.
        assertEquals(listOf(420, 250), listOf(page["width"], page["height"]))
        dart.call(pages, "close", mapOf("id" to page["id"]))
        for (document in listOf(first, second)) assertEquals("success: null", dart.call(documents, "close", mapOf("id" to document["id"])))
    }

    @Test
    fun closedOrUnknownIdsAndOtherFilesAreErrors() {
        val document = value(documents, "openFile", mapOf("path" to "samples/two-pages.pdf"))
        val page = value(pages, "open", mapOf("documentId" to document["id"]!!, "index" to 0))
        dart.call(pages, "close", mapOf("id" to page["id"]))
        dart.call(documents, "close", mapOf("id" to document["id"]))
        // After both closes, each must fail: the stale page id, an id never issued, a page of the
        // closed document, and closing that document again.
        for ((channel, method, args) in listOf(
            Triple(pages, "render", renderArgs(page["id"])),
            Triple(pages, "render", renderArgs("never-opened")),
            Triple(pages, "open", mapOf("documentId" to document["id"], "index" to 0)),
            Triple(documents, "close", mapOf("id" to document["id"])))) {
            assertTrue(dart.call(channel, method, args).startsWith("error: \"unknown_id\""))
        }
        // A file that is not a PDF fails to open with the format message, and so does an asset
        // that does not exist.
        assertTrue(dart.call(documents, "openFile", mapOf("path" to "samples/documents.json")).startsWith("error: \"open_failed\", \"file not in PDF format"))
        assertTrue(dart.call(documents, "openAsset", mapOf("name" to "missing.pdf")).startsWith("error: \"open_failed\""))
    }
}
