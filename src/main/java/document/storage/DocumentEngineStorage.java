/*
 * Keeps per-instance document-storage state: a logger tagged with the class name and a concurrent
 * map of documents, plus one class-wide loading scope built through LazyFactory.
 */
package document.storage;

import app.util.CollectionUtils;
import app.util.LazyFactory;
import flex.logger.FlexLogTag;
import flex.logger.FlexLogger;
import provider.ProviderFactory;

import java.util.concurrent.ConcurrentHashMap;

import state.LoadingState;

public final class DocumentEngineStorage implements DocumentStorage {
    // @formatter:off
    public static final LoadingState storageScope = LazyFactory.lazy(new ProviderFactory(13));

    public final FlexLogger logger = new FlexLogger(CollectionUtils.listOf(FlexLogTag.box_impl(FlexLogTag.constructor_impl("DocumentEngineStorage"))));

    /**
     * Raw map with no key or value types, so nothing checks entry types at compile time; as a
     * ConcurrentHashMap it throws on null keys or values.
     */
    public final ConcurrentHashMap documents = new ConcurrentHashMap<>();
    // @formatter:on
}
