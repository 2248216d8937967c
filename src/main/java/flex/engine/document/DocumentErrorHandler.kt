package flex.engine.document

import flex.core.query.DocumentQuery

/**
 * Callbacks for the load, render and retry outcomes of a document, each given the query that
 * identified it.
 */
interface DocumentErrorHandler {

    /** @param error - ошибка полученная при загрузке документа */
    fun handleDocumentLoadingError(query: DocumentQuery, error: Throwable)

    /** @param error - ошибка полученная при рендеринге документа */
    fun handleDocumentRenderingError(query: DocumentQuery, error: Throwable)

    /** @param throwable - ошибка полученная при перезагрузке документа */
    fun handleDocumentCaughtRetryableError(query: DocumentQuery, throwable: Throwable)

    /** Вызывается в случае успешной перезагрузки документа */
    fun handleDocumentRetrySuccess(query: DocumentQuery)
}
