package app.pdf.model

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

/** An open PDF: its renderer and the file descriptor the renderer reads. */
class PdfDocument(val id: String, val renderer: PdfRenderer, val fileDescriptor: ParcelFileDescriptor)
