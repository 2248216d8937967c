package flex.engine.ui.content

import flex.core.model.Content
import flex.engine.EngineContext

/**
 * dispose does nothing by default, so an implementation that caches controllers must override it,
 * or get keeps returning the cached one.
 */
interface ContentControllerFactory {
    /**
     * This method is used to provide [ContentController] which is connected to content type and is responsible for content rendering.
     * @param context Unique ID of content instance passed between server and client.
     * @param content Data container passed from server to client which determines which renderer should be used.
     */
    fun get(context: EngineContext, content: Content): ContentController

    /**
     * This method is invoked if engine decides that content is no longer visible - this means that all caches corresponding to this item
     * can be safely disposed. Subsequent calls to [get] with the same item should return new instance of [ContentController].
     * Note: Default implementation does nothing.
     *
     * @param engineContext A context of engine in which [content] is not longer visible.
     * @param content A content that has been just destroyed.
     */
    fun dispose(
        engineContext: EngineContext,
        content: Content,
    ) = Unit
}
