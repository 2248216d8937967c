package barcode.view

import java.util.Locale

/** A barcode format the barcode div can name: its name in the props (lower case) and the encoder's format. */
class BarcodeFormat(val name: String, val encodingFormat: com.google.zxing.BarcodeFormat) {
    companion object {
        fun all(): List<BarcodeFormat> =
            com.google.zxing.BarcodeFormat.values().map { BarcodeFormat(it.name.lowercase(Locale.ROOT), it) }
    }
}
