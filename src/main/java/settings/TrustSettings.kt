package settings

import android.content.Context
import java.io.IOException

/** Where the bundled root certificates come from: the app's raw resource `super_ssupper`. */
class TrustSettings(private val context: Context) {
    /** The bundled certificates' bytes; IllegalStateException when they cannot be read. */
    fun certificates(): Array<ByteArray> = try {
        arrayOf(context.resources.openRawResource(ssl.R.raw.super_ssupper).use { it.readBytes() })
    } catch (error: IOException) {
        throw IllegalStateException("Failed to read the bundled certificates", error)
    }
}
