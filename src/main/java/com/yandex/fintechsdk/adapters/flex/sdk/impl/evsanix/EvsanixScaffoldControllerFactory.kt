/*
 * Builds the scaffold controller for Evsanix screens in the flex engine. The two constructor
 * dependencies are shared across every controller it makes. Each get call pairs them with
 * per-screen objects taken from the EngineContext.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix

import div.context.DivContextFactory
import flex.core.model.Scaffold
import flex.engine.EngineContext
import flex.engine.ui.scaffold.ScaffoldController
import flex.engine.ui.scaffold.ScaffoldControllerFactory
import flex.feature.evsanix.scaffold.EvsanixScaffoldController
import flex.theme.ThemedColorResolver

public class EvsanixScaffoldControllerFactory(
    private val div2ContextProvider: DivContextFactory,
    private val colorResolver: ThemedColorResolver
) : ScaffoldControllerFactory {

    override fun get(
        context: EngineContext,
        scaffold: Scaffold
    ): ScaffoldController {
        // A new controller is built on every call and nothing is cached, so each screen gets its
        // own lifecycle owner, action dispatcher and animation player.
        return EvsanixScaffoldController(
            context.viewLifecycleOwner,
            div2ContextProvider,
            colorResolver,
            context.visibleBoundsAware,
            context.actionDispatcher,
            context.animationPlayer
        )
    }
}
