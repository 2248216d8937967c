package app.pdf.model

import android.graphics.pdf.PdfRenderer

/** An open page of the document [documentId]. */
class PdfPage(val id: String, val documentId: String, val page: PdfRenderer.Page)
