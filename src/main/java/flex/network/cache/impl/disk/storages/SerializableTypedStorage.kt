package flex.network.cache.impl.disk.storages

import flex.network.cache.repository.TypedStorage
import java.io.ByteArrayOutputStream
import java.io.IOException
import jsonio.JsonStreams
import qp.SerializationStrategy
import vp.Json

internal class SerializableTypedStorage<T> constructor(
        private val serializer: SerializationStrategy<T>,
        private val json: Json,
        private val dataStorage: DataStorage
) : TypedStorage<T> {

    @Throws(IOException::class)
    override fun save(value: T?) {
        // A null value clears storage rather than writing JSON.
        if (value == null) {
            dataStorage.clear()
        } else {
            // Encoding finishes in memory first, so an encoding failure leaves stored data
            // untouched.
            val outputStream = ByteArrayOutputStream()
            JsonStreams.encodeToStream(json, serializer, value, outputStream)
            val byteArray = outputStream.toByteArray()
            dataStorage.save(byteArray)
        }
    }

    @Throws(IOException::class)
    override fun load(): T? {
        // No stream means no stored value, and null is returned.
        return dataStorage.load()?.let { stream ->
            JsonStreams.decodeFromStream(json, serializer, stream) as T
        }
    }
}
