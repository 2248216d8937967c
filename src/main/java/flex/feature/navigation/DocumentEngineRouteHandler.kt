/*
 * Configures DefaultRouteHandler for document-engine content by supplying three fragment
 * factories, one each for regular fragments, dialogs and bottom sheets, all built from one
 * DocumentEngineCreator.
 */
package flex.feature.navigation

import androidx.fragment.app.FragmentManager
import engine.DocumentEngineCreator
import flex.feature.de.fault.navigation.DefaultRouteHandler
import flex.feature.navigation.fragments.DocumentEngineBottomSheetFragmentFactory
import flex.feature.navigation.fragments.DocumentEngineDialogFragmentFactory
import flex.feature.navigation.fragments.DocumentEngineFragmentFactory
import flex.feature.navigation.overlay.FlexOverlayControllerFactory
import flex.feature.navigation.overlay.OverlayManager

/**
 * All three factories share the same creator instance, and the fragment manager, container id,
 * overlay manager and controller factory pass to the base class unchanged.
 */
class DocumentEngineRouteHandler(documentEngineCreator: DocumentEngineCreator, fragmentManager: FragmentManager, containerId: Int, overlayManager: OverlayManager, flexOverlayControllerFactory: FlexOverlayControllerFactory): DefaultRouteHandler(fragmentManager, containerId, DocumentEngineFragmentFactory(documentEngineCreator), DocumentEngineDialogFragmentFactory(documentEngineCreator), DocumentEngineBottomSheetFragmentFactory(documentEngineCreator), overlayManager, flexOverlayControllerFactory)
