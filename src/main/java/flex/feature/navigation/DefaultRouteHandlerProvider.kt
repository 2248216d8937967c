/*
 * Supplies route handlers for document-engine navigation from a fixed set of collaborators.
 */
package flex.feature.navigation

import androidx.fragment.app.FragmentManager
import engine.DocumentEngineCreator
import flex.feature.navigation.overlay.FlexOverlayControllerFactory
import flex.feature.navigation.overlay.OverlayManager

class DefaultRouteHandlerProvider(private val documentEngineCreator: DocumentEngineCreator, private val fragmentManager: FragmentManager, private val containerId: Int, private val overlayManager: OverlayManager, private val flexOverlayControllerFactory: FlexOverlayControllerFactory): RouteHandlerProvider {
    /**
     * Each call builds a new DocumentEngineRouteHandler, and every handler it returns receives the
     * same stored creator, fragment manager, container id and overlay collaborators.
     */
    override fun get(): RouteHandler = DocumentEngineRouteHandler(documentEngineCreator, fragmentManager, containerId, overlayManager, flexOverlayControllerFactory)
}
