/*
 * Gives the DocumentTracker callbacks listed here empty bodies, so a subclass overrides only the
 * lifecycle events it cares about. By default, loading, rendering, pause, resume, applied and
 * dispose events are all ignored.
 */
package flex.engine.tracker

import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.EngineContext

abstract class AbstractDocumentTracker : DocumentTracker {
    /**
     * dispose does nothing here, so a subclass that holds resources must override it to release
     * them.
     */
    override fun dispose() {
    }

    override fun onDocumentLoadingStarted(
        documentInfo: EngineContext,
        query: DocumentQuery,
    ) {
    }

    override fun onDocumentLoadingFinished(
        documentInfo: EngineContext,
        query: DocumentQuery,
        document: Document,
    ) {
    }

    override fun onDocumentLoadingFailed(
        documentInfo: EngineContext,
        query: DocumentQuery,
        error: Throwable,
    ) {
    }

    override fun onRenderingStarted(
        documentInfo: EngineContext,
        query: DocumentQuery,
        document: Document,
    ) {
    }

    /**
     * frameDrawnTimeNanos is dropped by default and reaches only subclasses that override this
     * method.
     */
    override fun onRenderingFinished(
        documentInfo: EngineContext,
        query: DocumentQuery,
        document: Document,
        frameDrawnTimeNanos: Long,
    ) {
    }

    override fun onDocumentPause(
        documentInfo: EngineContext,
        query: DocumentQuery,
    ) {
    }

    override fun onDocumentResume(
        documentInfo: EngineContext,
        query: DocumentQuery,
    ) {
    }

    override fun onDocumentApplied(documentInfo: EngineContext, document: Document) {
    }
}
