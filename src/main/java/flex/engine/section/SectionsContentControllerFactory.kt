/*
 * Makes a sections-feed content controller for an engine: the settings, section controller
 * factory, theme controller and color resolver given here are shared by every controller it makes,
 * while the action dispatcher, command channel, animation player and item adapter factory come
 * from the engine's context.
 */
package flex.engine.section

import adapterfactory.ItemAdapterFactory
import flex.core.model.Content
import flex.engine.EngineContext
import flex.engine.section.controller.SectionControllerFactory
import flex.engine.ui.content.ContentController
import flex.engine.ui.content.ContentControllerFactory
import flex.theme.ThemeController
import flex.theme.ThemedColorResolver

/**
 * The sections feed of a screen (`"sections"` content): its sections' controllers from
 * [sectionControllerFactory], their items drawn by the adapters [itemAdapterFactory] makes for the
 * screen's engine; pull-to-refresh reloads the document.
 */
class SectionsContentControllerFactory(
    private val settings: SectionContentSettings,
    private val sectionControllerFactory: SectionControllerFactory,
    private val itemAdapterFactory: (EngineContext) -> ItemAdapterFactory,
    private val themeController: ThemeController,
    private val colorResolver: ThemedColorResolver,
) : ContentControllerFactory {
    /**
     * Each call builds a new controller and calls itemAdapterFactory again with this context, so
     * two engines never share item adapters; the swipe-refresh configurator passed is an empty
     * lambda, and the list configurator and continue-indicator factory are passed as null.
     */
    override fun get(context: EngineContext, content: Content): ContentController = SectionsContentController(
        settings = settings,
        actionDispatcher = context.actionDispatcher,
        commandChannel = context.commandChannel,
        sectionControllerFactory = sectionControllerFactory,
        itemAdapterFactory = itemAdapterFactory(context),
        swipeRefreshConfigurator = {},
        recyclerViewConfigurator = null,
        continueIndicatorFactory = null,
        themeController = themeController,
        colorResolver = colorResolver,
        animationPlayer = context.animationPlayer,
    )
}
