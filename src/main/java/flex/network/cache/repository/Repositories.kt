package flex.network.cache.repository

import flex.network.cache.Decoded
import flex.network.cache.model.CachingKey
import flex.network.cache.parsing.MatchFields
import java.io.InputStream

/** One value kept as a whole (a file); a null value clears it. */
interface TypedStorage<T> {
    fun save(value: T?)
    fun load(): T?
}

/** The fields each path's cache key varies on, as its last response named them. */
interface MatchFieldsRepository {
    fun get(path: String): MatchFields?
    fun save(path: String, fields: MatchFields)
    fun clear()
}

interface MetaDataRepository {
    fun get(key: CachingKey): MetaData?
    fun save(key: CachingKey, metaData: MetaData)
    fun delete(key: CachingKey)
    fun clear()
}

/** The raw responses, decoded as they are read and saved only when they decode. */
interface RawDataDecodingRepository {
    fun clear()
    fun delete(key: CachingKey)
    fun <T> get(key: CachingKey, decode: (InputStream) -> T): T?
    fun <R : Any, F> save(key: CachingKey, stream: InputStream, decode: (InputStream) -> Decoded<R, F>): Decoded<R, F>
}

/** A map kept whole in a typed storage, read at each call. */
abstract class MapStorageRepository<K, V>(private val typedStorage: TypedStorage<Map<K, V>>) {
    protected fun read(key: K): V? = typedStorage.load()?.get(key)
    protected fun write(key: K, value: V?) {
        val map = typedStorage.load().orEmpty()
        typedStorage.save(if (value == null) map - key else map + (key to value))
    }
    fun clear() = typedStorage.save(null)
}

class MatchFieldsStorageRepository(typedStorage: TypedStorage<Map<String, MatchFields>>) :
    MapStorageRepository<String, MatchFields>(typedStorage), MatchFieldsRepository {
    override fun get(path: String) = read(path)
    override fun save(path: String, fields: MatchFields) = write(path, fields)
}

class MetaDataStorageRepository(typedStorage: TypedStorage<Map<CachingKey, MetaData>>) :
    MapStorageRepository<CachingKey, MetaData>(typedStorage), MetaDataRepository {
    override fun get(key: CachingKey) = read(key)
    override fun save(key: CachingKey, metaData: MetaData) = write(key, metaData)
    override fun delete(key: CachingKey) = write(key, null)
}

/** The keys of the parts saved with an entry, deleted with it. */
class PartIdsStorageRepository(typedStorage: TypedStorage<Map<CachingKey, List<CachingKey>>>) :
    MapStorageRepository<CachingKey, List<CachingKey>>(typedStorage) {
    fun get(key: CachingKey): List<CachingKey> = read(key).orEmpty()
    fun delete(key: CachingKey) = write(key, null)
}
