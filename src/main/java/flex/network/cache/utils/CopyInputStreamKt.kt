/*
 * Wraps the receiver and outputStream in a CopyInputStream and returns it as a plain InputStream.
 */
package flex.network.cache.utils

import java.io.InputStream
import java.io.OutputStream

internal fun InputStream.copyingTo(outputStream: OutputStream): InputStream {
    return CopyInputStream(this, outputStream)
}
