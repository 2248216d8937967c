package flex.engine.tracker

import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.EngineContext
import flex.loader.DocumentFetchResult
import flex.loader.PortionParams

/** Told of each load of a document and of its portions, with the engine's tags at the time. */
interface DocumentTracker {
    fun onDocumentLoadingStarted(context: EngineContext, query: DocumentQuery, tags: List<String>, preview: Document?) {}

    fun onDocumentLoadingFinished(context: EngineContext, query: DocumentQuery, result: DocumentFetchResult, tags: List<String>) {}

    fun onDocumentLoadingFailed(context: EngineContext, query: DocumentQuery, error: Throwable, tags: List<String>) {}

    fun onDocumentLoadingCancelled(context: EngineContext, query: DocumentQuery, tags: List<String>, cause: Throwable) {}

    fun onPortionLoadingStarted(context: EngineContext, query: DocumentQuery, params: PortionParams, tags: List<String>) {}

    fun onPortionLoadingFinished(context: EngineContext, query: DocumentQuery, params: PortionParams, document: Document, tags: List<String>) {}

    fun onPortionLoadingFailed(context: EngineContext, query: DocumentQuery, params: PortionParams, error: Throwable, tags: List<String>) {}

    fun onPortionLoadingCancelled(context: EngineContext, query: DocumentQuery, params: PortionParams, tags: List<String>, cause: Throwable) {}

    /** The callbacks without tags, of the rendering, pause, resume and apply, and the release, which
     * `AbstractDocumentTracker`'s trackers override: the engine calls none of them. */
    fun dispose() {}

    fun onDocumentLoadingStarted(context: EngineContext, query: DocumentQuery) {}

    fun onDocumentLoadingFinished(context: EngineContext, query: DocumentQuery, document: Document) {}

    fun onDocumentLoadingFailed(context: EngineContext, query: DocumentQuery, error: Throwable) {}

    fun onRenderingStarted(context: EngineContext, query: DocumentQuery, document: Document) {}

    fun onRenderingFinished(context: EngineContext, query: DocumentQuery, document: Document, frameDrawnTimeNanos: Long) {}

    fun onDocumentPause(context: EngineContext, query: DocumentQuery) {}

    fun onDocumentResume(context: EngineContext, query: DocumentQuery) {}

    fun onDocumentApplied(context: EngineContext, document: Document) {}
}
