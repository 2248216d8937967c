/*
 * Byte storage contract: load returns a readable stream or null, save writes bytes, and clear
 * removes stored data.
 */
package flex.network.cache.impl.disk.storages

import java.io.IOException
import java.io.InputStream

public interface DataStorage {

    @Throws(IOException::class)
    public fun load(): InputStream?

    @Throws(IOException::class)
    public fun save(byteArray: ByteArray)

    @Throws(IOException::class)
    public fun clear()
}
