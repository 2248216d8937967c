/*
 * Defines the caching contract for network responses and four setups for it: Disabled stores
 * nothing, while InMemory, DiskOnly and Default forward every call to an internal delegate. load
 * takes a block that turns an InputStream into a resource and returns a nullable CacheResult. save
 * takes the response stream plus a decoding block and returns a Decoded outcome. The delegates
 * share the provider, the Json instance and the currentTime clock given here. Default builds both
 * an in-memory layer and a disk layer and wraps them in CombinedDiskMemoryCaching.
 */
package flex.network.cache

import flex.network.cache.impl.AsyncCachingDecorator
import flex.network.cache.impl.CombinedDiskMemoryCaching
import flex.network.cache.impl.disk.DiskCaching
import flex.network.cache.impl.inmemory.InMemoryCaching
import flex.network.cache.model.CacheResult
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.model.RequestResponseNetworkDataModel
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.InputStream
import kotlinx.serialization.json.Json

interface NetworkCaching {
    fun <Resource:Any> load(
        model: RequestNetworkDataModel,
        block: (input: InputStream) -> Resource?
    ): CacheResult<Resource>?

    fun <Resource: Any, Error> save(
        model: RequestResponseNetworkDataModel,
        overwrite: Boolean = false,
        stream: InputStream,
        block: (stream: InputStream) -> Decoded<Resource, Error>
    ): Decoded<Resource, Error>

    /**
     * The default implementation ignores this instance and wraps the given Default setup in an
     * AsyncCachingDecorator on the given scope; the three forwarding setups override it to go
     * through their delegate.
     */
    fun withAsync(default: Default, scope: CoroutineScope): AsyncCachingDecorator =
        AsyncCachingDecorator(default, scope)

    fun delete(networkDataModel: RequestNetworkDataModel)
    fun invalidate()

    object Disabled : NetworkCaching {
        override fun <Resource: Any> load(
            model: RequestNetworkDataModel,
            block: (input: InputStream) -> Resource?
        ): CacheResult<Resource>? {
            // Null for every request, so with caching disabled a load never yields a result.
            return null
        }

        override fun <Resource: Any, Error> save(
            model: RequestResponseNetworkDataModel,
            overwrite: Boolean,
            stream: InputStream,
            block: (stream: InputStream) -> Decoded<Resource, Error>
        ): Decoded<Resource, Error> {
            // Even with caching off, the block still runs on the stream, so callers still get a
            // decoded result; model and overwrite are ignored.
            return block(stream)
        }

        override fun delete(networkDataModel: RequestNetworkDataModel) {
            // Do nothing
        }

        override fun invalidate() {
            // Do nothing
        }
    }

    class InMemory(
        provider: AppStateValuesProvider,
        json: Json
    ) : NetworkCaching {
        /**
         * Only the in-memory layer is built here, and it gets currentTime as a function rather
         * than a fixed timestamp.
         */
        private val delegate = InMemoryCaching(provider, ::currentTime, json)

        override fun <Resource:Any> load(
            model: RequestNetworkDataModel,
            block: (input: InputStream) -> Resource?
        ): CacheResult<Resource>? {
            return delegate.load(model, block)
        }

        override fun <Resource: Any, Error> save(
            model: RequestResponseNetworkDataModel,
            overwrite: Boolean,
            stream: InputStream,
            block: (stream: InputStream) -> Decoded<Resource, Error>
        ): Decoded<Resource, Error> {
            return delegate.save(model, overwrite, stream, block)
        }

        /**
         * Unlike the interface default, this forwards to the delegate, so the wrapped layer
         * handles the passed Default and scope.
         */
        override fun withAsync(default: Default, scope: CoroutineScope): AsyncCachingDecorator {
            return delegate.withAsync(default, scope)
        }

        override fun delete(networkDataModel: RequestNetworkDataModel) {
            delegate.delete(networkDataModel)
        }

        override fun invalidate() {
            delegate.invalidate()
        }
    }

    class DiskOnly(
        provider: AppStateValuesProvider,
        file: File,
        secondaryFile: File,
        reporter: CachingReporter = CachingReporter.NOOP,
        json: Json
    ) : NetworkCaching {
        /**
         * The disk layer alone, given both files and the reporter; the reporter falls back to the
         * no-op one when the caller passes none.
         */
        private val delegate =
            DiskCaching(provider, file, secondaryFile, reporter, ::currentTime, json)

        override fun <Resource:Any> load(
            model: RequestNetworkDataModel,
            block: (input: InputStream) -> Resource?
        ): CacheResult<Resource>? {
            return delegate.load(model, block)
        }

        override fun <Resource: Any, Error> save(
            model: RequestResponseNetworkDataModel,
            overwrite: Boolean,
            stream: InputStream,
            block: (stream: InputStream) -> Decoded<Resource, Error>
        ): Decoded<Resource, Error> {
            return delegate.save(model, overwrite, stream, block)
        }

        override fun withAsync(default: Default, scope: CoroutineScope): AsyncCachingDecorator {
            return delegate.withAsync(default, scope)
        }

        override fun delete(networkDataModel: RequestNetworkDataModel) {
            delegate.delete(networkDataModel)
        }

        override fun invalidate() {
            delegate.invalidate()
        }
    }

    class Default(
        provider: AppStateValuesProvider,
        file: File,
        secondaryFile: File,
        reporter: CachingReporter = CachingReporter.NOOP,
        json: Json
    ) : NetworkCaching {
        /**
         * Two separate layers are built, each with its own reference to currentTime, and both
         * share provider and json; only the disk layer is handed the files and the reporter.
         */
        private val delegate =
            CombinedDiskMemoryCaching(
                InMemoryCaching(provider, ::currentTime, json),
                DiskCaching(
                    provider,
                    file,
                    secondaryFile,
                    reporter,
                    ::currentTime,
                    json
                )
            )

        override fun <Resource:Any> load(
            model: RequestNetworkDataModel,
            block: (input: InputStream) -> Resource?
        ): CacheResult<Resource>? {
            return delegate.load(model, block)
        }

        override fun <Resource: Any, Error> save(
            model: RequestResponseNetworkDataModel,
            overwrite: Boolean,
            stream: InputStream,
            block: (stream: InputStream) -> Decoded<Resource, Error>
        ): Decoded<Resource, Error> {
            return delegate.save(model, overwrite, stream, block)
        }

        override fun withAsync(default: Default, scope: CoroutineScope): AsyncCachingDecorator {
            return delegate.withAsync(default, scope)
        }

        override fun delete(networkDataModel: RequestNetworkDataModel) {
            delegate.delete(networkDataModel)
        }

        override fun invalidate() {
            delegate.invalidate()
        }
    }
}

/**
 * Wall-clock milliseconds, passed by function reference so the delegates can read the clock at
 * each use instead of holding one value taken at construction.
 */
private fun currentTime(): Long = System.currentTimeMillis()
