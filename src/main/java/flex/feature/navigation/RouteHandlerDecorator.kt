/*
 * Wraps another RouteHandler so that forward, overlay, showPopup and showOverlay first run a
 * pre-navigation step and then delegate with their arguments unchanged. The step reads the
 * PrefetchOnNavigationFeature setting and, when it is enabled and a query is present, publishes a
 * prefetch dispatch for that query. It then publishes an engine-promise registration keyed by the
 * query and document. Both publishes happen before the wrapped handler runs, and nothing is
 * published when commandChannel is null. backward, hideOverlay and dismiss delegate directly.
 */
package flex.feature.navigation

import flex.command.CommandChannel
import flex.core.model.Action
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.command.DocumentCommand
import flex.engine.command.EngineCommand
import flex.engine.command.parentAction.PromiseKey
import flex.feature.prefetch.document.action.PrefetchDocumentAction
import flex.feature.prefetch.document.action.PrefetchOnNavigationFeature
import flex.settings.FlexSettingsStorage

internal class RouteHandlerDecorator(private val originalRouteHandler: RouteHandler, private val commandChannel: CommandChannel?) : RouteHandler
{
    // The default arguments let showOverlay pass only a document, which gives a PromiseKey whose
    // query is null.
    private fun beforeNavigation(query: DocumentQuery? = null, document: Document? = null)
    {
        // Falls back to the default feature config when the settings storage holds none.
        val config = FlexSettingsStorage.instance.get<PrefetchOnNavigationFeature>() ?: PrefetchOnNavigationFeature.default

        if (config.isEnabled())
        {
            // Without a query, prefetch is skipped even when the feature is enabled, for example
            // for showOverlay or a forward call made with only a document.
            query?.let {
                commandChannel?.publish(DocumentCommand.DispatchAction(PrefetchDocumentAction(it, false, false)))
            }
        }

        // Registration does not depend on the feature flag, so each decorated navigation publishes
        // a key, even a forward call where both query and document are null.
        commandChannel?.publish(EngineCommand.RegisterEnginePromise(PromiseKey(query, document)))
    }

    override fun forward(query: DocumentQuery?, document: Document?, animated: Boolean, customProps: Map<String, Any?>): Boolean
    {
        beforeNavigation(query, document)
        return originalRouteHandler.forward(query, document, animated, customProps)
    }

    override fun overlay(query: DocumentQuery, document: Document?, animated: Boolean, fullscreen: Boolean, customProps: Map<String, Any?>): Boolean
    {
        beforeNavigation(query, document)
        return originalRouteHandler.overlay(query, document, animated, fullscreen, customProps)
    }

    override fun showPopup(query: DocumentQuery, document: Document?, fullscreen: Boolean, closeOnTapOutside: Boolean, closeOnSlideDown: Boolean, dimBackground: Boolean, defaultHeight: Float?, shouldLoadByQuery: Boolean, customProps: Map<String, Any?>, completionAction: Action?): Boolean
    {
        beforeNavigation(query, document)
        return originalRouteHandler.showPopup(query, document, fullscreen, closeOnTapOutside, closeOnSlideDown, dimBackground, defaultHeight, shouldLoadByQuery, customProps, completionAction)
    }

    override fun showOverlay(tag: String, document: Document, customProps: Map<String, Any?>): Boolean
    {
        beforeNavigation(document = document)
        return originalRouteHandler.showOverlay(tag, document, customProps)
    }

    // These calls skip the pre-navigation step and go straight to the wrapped handler.
    override fun backward(animated: Boolean, customProps: Map<String, Any?>): Boolean = originalRouteHandler.backward(animated, customProps)

    override fun hideOverlay(tag: String, withAnimation: Boolean, customProps: Map<String, Any?>): Boolean = originalRouteHandler.hideOverlay(tag, withAnimation, customProps)

    // These two use the interface defaults, not the wrapped handler, so they return false whatever
    // the wrapped handler would return.
    override fun attachChildRouteHandler(parentContainerId: Int, childContainerId: Int) = super.attachChildRouteHandler(parentContainerId, childContainerId)

    override fun detachChildRouteHandler() = super.detachChildRouteHandler()

    override fun dismiss(animated: Boolean, completionAction: Action?, customProps: Map<String, Any?>): Boolean = originalRouteHandler.dismiss(animated, completionAction, customProps)
}
