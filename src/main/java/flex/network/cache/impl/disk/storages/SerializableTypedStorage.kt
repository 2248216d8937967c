/*
 * Adapts a DataStorage to typed values. Save encodes the value as JSON bytes with the given
 * serializer, and load decodes the stored stream back.
 */
package flex.network.cache.impl.disk.storages

import flex.network.cache.repository.TypedStorage
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

internal class SerializableTypedStorage<T> constructor(
        private val serializer: KSerializer<T>,
        private val json: Json,
        private val dataStorage: DataStorage
) : TypedStorage<T> {

    @Throws(IOException::class)
    override fun save(value: T?) {
        // Saving null clears the stored data rather than encoding it.
        if (value == null) {
            dataStorage.clear()
        } else {
            val outputStream = ByteArrayOutputStream()
            json.encodeToStream(serializer, value, outputStream)
            val byteArray = outputStream.toByteArray()
            dataStorage.save(byteArray)
        }
    }

    @Throws(IOException::class)
    override fun load(): T? {
        // A null stream yields null, and use closes the stream even if decoding throws.
        return dataStorage.load()?.let { stream ->
            stream.use { json.decodeFromStream(serializer, it) }
        }
    }
}
