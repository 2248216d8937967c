/*
 * Connects two Flutter method channels to Android's PdfRenderer. Document calls open a PDF from a
 * file path, a bundled asset or raw bytes and register its descriptor and renderer. Page calls
 * open a page of a registered document, draw it into an image file in the cache and close it. Each
 * known method's work runs through answer, which sends back the value or maps the exception to an
 * error code. setUpChannels attaches a manager's handlers and detaches them when given null.
 */
package app.imagecache

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.SparseArray
import app.pdf.PdfDocumentRegistry
import app.pdf.model.PdfDocument
import app.pdf.model.PdfPage
import flutter.plugin.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.IOException
import java.io.InputStream
import sdk.component.Dependencies

/**
 * The Documents plugin's side of its channels: Dart opens PDF documents and their pages, renders
 * pages to image files and closes both, each by the id its registry gave.
 */
class InstanceManager(
    private val binding: FlutterPlugin.FlutterPluginBinding,
    private val documents: PdfDocumentRegistry,
    private val pages: PdfDocumentRegistry,
    val documentIds: SparseArray<String>,
    val pageIds: SparseArray<String>
) {
    /**
     * A missing argument fails its !! inside answer, so it comes back as "pdf_error".
     */
    private fun onDocumentCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "openFile" -> answer(result) { open(ParcelFileDescriptor.open(File(call.argument<String>("path")!!), ParcelFileDescriptor.MODE_READ_ONLY)) }
            // Flutter keeps the app's assets under flutter_assets/ in the APK.
            "openAsset" -> answer(result) { open(copyToCache(binding.applicationContext.assets.open("flutter_assets/" + call.argument<String>("name")))) }
            "openData" -> answer(result) { open(copyToCache(call.argument<ByteArray>("data")!!.inputStream())) }
            "close" -> answer(result) { documents.close(call.argument("id")!!) }
            else -> result.notImplemented()
        }
    }

    private fun onPageCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "open" -> answer(result) {
                val documentId = call.argument<String>("documentId")!!
                val document = documents.find(documentId) as PdfDocument
                // PdfRenderer throws if the index is outside 0 until the pagesCount sent by open,
                // or if another page of this document is still open; both come back as
                // "pdf_error".
                val page = pages.openPage(documentId, document.renderer.openPage(call.argument<Int>("index")!!))
                // The width and height are the page's size in points, which Dart can use to pick a
                // render size.
                mapOf("id" to page.id, "width" to page.page.width, "height" to page.page.height)
            }
            "render" -> answer(result) { render(pages.find(call.argument("id")!!) as PdfPage, call) }
            "close" -> answer(result) { pages.close(call.argument("id")!!) }
            else -> result.notImplemented()
        }
    }

    private fun open(fileDescriptor: ParcelFileDescriptor): Map<String, Any> {
        val renderer = try {
            PdfRenderer(fileDescriptor)
        } catch (e: Exception) {
            // No document owns the descriptor yet, so it is closed here before the exception goes
            // on to answer.
            fileDescriptor.close()
            throw e
        }
        val document = documents.createDocument(fileDescriptor to renderer)
        return mapOf("id" to document.id, "pagesCount" to renderer.pageCount)
    }

    // The renderer needs a seekable file: the content goes to a cache file, removed once opened.
    private fun copyToCache(input: InputStream): ParcelFileDescriptor {
        val file = File.createTempFile("document", ".pdf", binding.applicationContext.cacheDir)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        // The open descriptor keeps the deleted file's data readable until the descriptor is
        // closed, so no named copy stays in the cache.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).also { file.delete() }
    }

    // The page is drawn over the background colour and written as png, jpeg or webp to the cache.
    private fun render(page: PdfPage, call: MethodCall): Map<String, Any> {
        val width = call.argument<Int>("width")!!
        val height = call.argument<Int>("height")!!
        // For example, "webp" becomes WEBP; a name with no such constant throws
        // IllegalArgumentException.
        val format = Bitmap.CompressFormat.valueOf(call.argument<String>("format")!!.uppercase())
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.parseColor(call.argument<String>("backgroundColor")!!))
        // With no clip and no transform, the whole page is scaled to fill the bitmap, so a size
        // off the page's ratio stretches it.
        page.page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        val file = File.createTempFile("page", "." + format.name.lowercase(), binding.applicationContext.cacheDir)
        file.outputStream().use { bitmap.compress(format, 100, it) }
        // Recycling frees the pixels at once; Dart reads the image from the returned path.
        bitmap.recycle()
        return mapOf("width" to width, "height" to height, "path" to file.path)
    }

    /**
     * Answers the call exactly once. A close block returns Unit, which is sent as null because the
     * channel's standard codec cannot encode Unit.
     */
    private fun answer(result: MethodChannel.Result, block: () -> Any?) {
        val value = try {
            block()
        } catch (e: Exception) {
            val code = when (e) {
                is NoSuchElementException -> "unknown_id"
                is IOException -> "open_failed"
                else -> "pdf_error"
            }
            return result.error(code, e.message, null)
        }
        result.success(if (value == Unit) null else value)
    }

    companion object {
        const val DOCUMENTS_CHANNEL = "documents/document/methods"
        const val PAGES_CHANNEL = "documents/page/methods"

        /** The auth module's current component; callers lock InstanceManager while they swap it. */
        @Volatile
        var current: Dependencies? = null

        /** Sets the channels' handlers to [manager], or removes them when it is null. */
        fun setUpChannels(messenger: BinaryMessenger, manager: InstanceManager?) {
            // Each channel object is new, but the messenger keeps one handler per channel name, so
            // this replaces any handler set before.
            MethodChannel(messenger, DOCUMENTS_CHANNEL).setMethodCallHandler(manager?.let { MethodChannel.MethodCallHandler(it::onDocumentCall) })
            MethodChannel(messenger, PAGES_CHANNEL).setMethodCallHandler(manager?.let { MethodChannel.MethodCallHandler(it::onPageCall) })
        }
    }
}
