/*
 * Contract for navigation requests: moving forward and backward, showing popups and overlays, and
 * dismissing, with every operation returning a Boolean and carrying a customProps map.
 */
package flex.feature.navigation

import flex.core.model.Action
import flex.core.model.Document
import flex.core.query.DocumentQuery

interface RouteHandler
{
    // Both query and document may be null here, unlike showPopup and overlay, where the query is
    // required.
    fun forward(query: DocumentQuery?, document: Document?, animated: Boolean, customProps: Map<String, Any?>): Boolean
    fun backward(animated: Boolean, customProps: Map<String, Any?>): Boolean
    // completionAction defaults to null, so callers that need no follow-up action can omit it.
    fun showPopup(query: DocumentQuery, document: Document?, fullscreen: Boolean, closeOnTapOutside: Boolean, closeOnSlideDown: Boolean, dimBackground: Boolean, defaultHeight: Float?, shouldLoadByQuery: Boolean, customProps: Map<String, Any?>, completionAction: Action? = null): Boolean
    fun overlay(query: DocumentQuery, document: Document?, animated: Boolean, fullscreen: Boolean, customProps: Map<String, Any?>): Boolean
    fun showOverlay(tag: String, document: Document, customProps: Map<String, Any?>): Boolean
    fun hideOverlay(tag: String, withAnimation: Boolean, customProps: Map<String, Any?>): Boolean
    // Both child-handler methods default to returning false, so implementations that do not
    // override them return false.
    fun attachChildRouteHandler(parentContainerId: Int, childContainerId: Int) = false
    fun detachChildRouteHandler() = false
    fun dismiss(animated: Boolean, completionAction: Action? = null, customProps: Map<String, Any?>): Boolean
}
