/*
 * Wraps a raw byte repository so that callers get decoded values. Reads hand the stored stream to
 * the decode function and close it afterwards. Saves decode the incoming stream, passed through
 * copyingTo with an in-memory buffer, and persist that buffer only when decoding succeeds. Clear
 * and delete pass straight through.
 */
package flex.network.cache.impl.disk

import flex.network.cache.Decoded
import flex.network.cache.model.CachingKey
import flex.network.cache.repository.RawDataDecodingRepository
import flex.network.cache.utils.copyingTo
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal class DefaultRawDataDecodingRepository(private val rawDataRepository: RawDataRepository) :
    RawDataDecodingRepository {

    override fun clear() {
        rawDataRepository.clear()
    }

    override fun delete(key: CachingKey) {
        rawDataRepository.delete(key)
    }

    override fun <T> get(key: CachingKey, decode: (InputStream) -> T): T? =
        rawDataRepository.get(key)?.use(decode)

    override fun <R : Any, F> save(
        key: CachingKey,
        stream: InputStream,
        decode: (InputStream) -> Decoded<R, F>
    ): Decoded<R, F> {

        val byteOutputBuffer = ByteArrayOutputStream()
        val result = stream.copyingTo(byteOutputBuffer).run(decode)

        // On a failed decode nothing is saved, so any entry already stored under the key stays as
        // it was.
        if (result is Decoded.Success) {
            rawDataRepository.save(key, byteOutputBuffer.toByteArray())
        }

        return result
    }
}
