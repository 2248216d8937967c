/*
 * Wires the three section kinds of the evsanix set. A selector module maps each "type" name to its
 * serializer, a controller factory maps each parsed section to its controller, and an adapter
 * factory maps each item class to the adapter that draws it. The layoutable adapter resolves its
 * cells' adapters through the same factory, so a grid can hold evsanix items, spacers or further
 * grids. The controller factory also handles DebugSection, which the serializer map does not name.
 */
package flex.section.evsanix.factoryUtils

import adapterfactory.ItemAdapterFactory
import androidx.lifecycle.LifecycleOwner
import div.context.DivContextFactory
import flex.core.action.DocumentContext
import flex.core.model.Section
import flex.engine.section.controller.SectionController
import flex.engine.section.controller.SectionControllerFactory
import flex.engine.section.debug.DebugSection
import flex.engine.section.debug.DebugSectionController
import flex.engine.section.layoutable.LayoutableItem
import flex.engine.section.layoutable.LayoutableItemAdapter
import flex.engine.section.layoutable.LayoutableSection
import flex.engine.section.layoutable.LayoutableSectionController
import flex.engine.section.layoutable.spacer.SpacerItem
import flex.engine.section.layoutable.spacer.SpacerItemAdapter
import flex.engine.section.layoutable.spacer.SpacerSection
import flex.engine.section.layoutable.spacer.SpacerSectionController
import flex.engine.section.parser.meta.LayoutableSectionSerializer
import flex.engine.visibility.VisibleBoundsAware
import flex.section.evsanix.EvsanixItem
import flex.section.evsanix.EvsanixItemAdapter
import flex.section.evsanix.EvsanixSection
import flex.section.evsanix.EvsanixSectionController

/** The section kinds documents carry, by `"type"`: evsanix, layoutable (a grid of sections), spacer. */
fun evsanixSectionSerializers() = CompositeSectionSerializerSelectorModule(
    "EvsanixSection" to EvsanixSection.serializer(),
    "LayoutableSection" to LayoutableSectionSerializer,
    "SpacerSection" to SpacerSection.serializer(),
)

/** The controller of each section kind. */
class EvsanixSectionControllerFactory : SectionControllerFactory {
    // Dispatch is by runtime class; any other Section subclass throws IllegalArgumentException
    // naming its id and class, so a new section kind needs a branch here as well as a serializer
    // entry.
    override fun create(section: Section, context: DocumentContext): SectionController = when (section) {
        is EvsanixSection -> EvsanixSectionController(section, context)
        is LayoutableSection -> LayoutableSectionController(section)
        is SpacerSection -> SpacerSectionController(section)
        is DebugSection -> DebugSectionController(section)
        else -> throw IllegalArgumentException("No controller for section ${section.id} (${section::class.simpleName})")
    }
}

/**
 * The item adapters: an evsanix snippet's DivKit view (in [divContextFactory]'s contexts, for [lifecycleOwner]), a spacer,
 * a layoutable section's grid (its cells' items drawn by these same adapters).
 */
class EvsanixItemAdapterFactory(
    divContextFactory: DivContextFactory,
    aware: VisibleBoundsAware,
    lifecycleOwner: LifecycleOwner,
) : ItemAdapterFactory {
    /**
     * Each adapter is created once per factory and shared by every request for its item class.
     */
    private val evsanix = EvsanixItemAdapter(divContextFactory, aware, lifecycleOwner)
    private val spacer = SpacerItemAdapter()
    /**
     * The lambda calls back into createItemAdapter with each cell item's class whenever the
     * layoutable adapter invokes it; a grid inside a grid gets this same instance.
     */
    private val layoutable = LayoutableItemAdapter { createItemAdapter(it::class) }

    /**
     * Matching is by class equality, so a subclass of one of these item classes gets null, as does
     * any other type.
     */
    override fun createItemAdapter(type: kotlin.reflect.KClass<*>): ui.recycler.ViewTypeDelegate<*, *>? = when (type) {
        EvsanixItem::class -> evsanix
        SpacerItem::class -> spacer
        LayoutableItem::class -> layoutable
        else -> null
    }
}
