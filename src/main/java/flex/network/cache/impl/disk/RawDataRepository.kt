/*
 * Byte-level storage keyed by CachingKey, which DefaultRawDataDecodingRepository wraps to add
 * decoding on reads and saves.
 */
package flex.network.cache.impl.disk

import flex.network.cache.model.CachingKey
import java.io.InputStream

interface RawDataRepository {

    fun get(key: CachingKey): InputStream?

    fun save(key: CachingKey, byteArray: ByteArray)

    fun delete(key: CachingKey)

    fun clear()
}
