/*
 * Keeps open PDF documents and pages in one map keyed by random UUID strings, and closes them by
 * id. Either creation method stores into that map whatever the registry's kind. The close method
 * casts the looked-up entry by kind, so the id passed in must name an object of the matching sort.
 */
package app.pdf

import app.pdf.model.PdfDocument
import app.pdf.model.PdfPage
import app.registry.Registry
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.IOException
import java.util.UUID

/**
 * Registry of open PDF objects; [kind] 0 holds documents, any other value holds pages.
 */
public class PdfDocumentRegistry(private val kind: Int) : Registry(1) {
    
    public fun createDocument(parcelFileDescriptor: Pair<ParcelFileDescriptor, PdfRenderer>): PdfDocument {
        val id = UUID.randomUUID().toString()
        // The pair is read as descriptor first, renderer second, and both are kept so close can
        // release them.
        val (fileDescriptor, renderer) = parcelFileDescriptor
        val document = PdfDocument(id, renderer, fileDescriptor)
        documents[id] = document
        return document
    }
    
    public fun openPage(documentId: String, page: PdfRenderer.Page): PdfPage {
        val pageId = UUID.randomUUID().toString()
        val pdfPage = PdfPage(pageId, documentId, page)
        documents[pageId] = pdfPage
        return pdfPage
    }
    
    @Throws(IOException::class)
    public fun close(id: String) {
        when (kind) {
            0 -> {
                val document = find(id) as PdfDocument
                // The renderer is closed before its descriptor. The entry is removed only after
                // both closes return, so an IOException leaves it registered.
                document.renderer.close()
                document.fileDescriptor.close()
                documents.remove(id)
            }
            else -> {
                val page = find(id) as PdfPage
                // The page is closed before its entry is removed, so the entry stays if the close
                // throws.
                page.page.close()
                documents.remove(id)
            }
        }
    }
}
