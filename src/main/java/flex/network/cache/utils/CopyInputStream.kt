package flex.network.cache.utils

import java.io.InputStream
import java.io.OutputStream

/** Reads [input] and writes each byte read to [output] as well. */
internal class CopyInputStream(private val input: InputStream, private val output: OutputStream) : InputStream() {
    override fun read(): Int = input.read().also { if (it >= 0) output.write(it) }

    override fun read(b: ByteArray, off: Int, len: Int): Int = input.read(b, off, len).also { if (it > 0) output.write(b, off, it) }

    override fun close() = input.close()
}
