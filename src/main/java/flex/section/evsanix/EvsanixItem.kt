/*
 * EvsanixItem wraps an EvsanixSnippetVo so a list can handle it as a ListItem that also answers
 * the section, sticky, snapping, fill-space, focus and identity interfaces it implements. Focus
 * and item identity both come from the model's id, while the snippet type comes from the type
 * argument. Differ groups four change-related settings that travel with each item. A secondary
 * constructor builds the same item with origType set to null.
 */
package flex.section.evsanix

import flex.engine.section.model.HasOrigType
import flex.engine.section.model.HasSectionId
import flex.engine.section.model.SectionAppearance
import flex.engine.section.model.SectionItem
import flex.engine.section.model.SectionLayout
import flex.engine.section.model.SnippetLayout
import flex.extension.evsanix.BindingMethod

import items.CallbacksHolder
import items.CallbacksItem
import items.FocusableItem
import items.ItemIdentifiable
import items.ItemWithModel
import items.ListItem

import snapping.SnappingCallbacks
import snapping.SnappingItem
import snapping.SnappingParams

import app.sticky.StickyParams
import app.sticky.StickyParamsProvider

import app.ui.decoration.FillEndSpaceParams
import app.ui.decoration.FillEndSpaceProvider

import spans.SectionSpan
import section.HasSectionSpan


/**
 * List item for a Evsanix snippet. Its section, sticky, snapping and fill settings are passed in
 * unchanged from the constructor.
 */
class EvsanixItem(
    override val model: EvsanixSnippetVo,
    override val sectionLayout: SectionLayout,
    override val sectionAppearance: SectionAppearance,
    override val snippetLayout: SnippetLayout,
    override val stickyParams: StickyParams,
    override val isSnapping: Boolean,
    override val snappingStart: SnappingParams?,
    override val snappingEnd: SnappingParams?,
    override val snappingCallbacks: SnappingCallbacks?,
    val fillStartSpaceParams: FillEndSpaceParams?,
    fillEndSpaceParams: FillEndSpaceParams?,
    override val callbacks: CallbacksHolder,
    val type: String,
    val differ: Differ,
    override val sectionId: String,
    override val origType: String?,
    val rebindSnippet: Boolean = false,
    val bindingMethod: BindingMethod? = null
) : ListItem(),
    ItemWithModel,
    ItemIdentifiable,
    CallbacksItem,
    FocusableItem,
    HasSectionId,
    HasOrigType,
    SectionItem,
    StickyParamsProvider,
    FillEndSpaceProvider,
    SnappingItem,
    items.HasSnippetType,
    HasSectionSpan {

    /**
     * fillEndSpaceParams is a plain constructor parameter, not a property, so it is kept here so
     * that getFillEndSpaceParams can still return it after construction; fillStartSpaceParams, by
     * contrast, is a public val.
     */
    private val fillEnd = fillEndSpaceParams

    /** Its fill-end params (the list's spacer reads them). */
    override fun getFillEndSpaceParams(): FillEndSpaceParams? = fillEnd

    /**
     * Holds four values used when items are compared; this class only stores its Differ and reads
     * none of the flags itself.
     */
    class Differ(
        val considerItemIds: Boolean,
        val contentHash: String?,
        val skipModelCheck: Boolean,
        val animateOnChange: Boolean
    ) {

        companion object {

            /**
             * Shared default: considerItemIds true, no contentHash, skipModelCheck false and
             * animateOnChange true.
             */
            val DEFAULT = Differ(true, null, false, true)
        }
    }

    /**
     * Read from model.id on every access, the same as itemId, so the focus key and the item key
     * always match.
     */
    override val focusId: Any
        get() = model.id

    /**
     * Derived from the model's id, not from sectionId or type.
     */
    override val itemId: Any
        get() = model.id

    /**
     * Returns the type argument as given, independent of the model.
     */
    override val snippetType: String
        get() = type

    // Uses the default span provided by SectionItem.
    override val span: SectionSpan
        get() = super<SectionItem>.span

    /**
     * For callers that have no origType. Passing arguments through sectionId and nothing more
     * yields origType null, rebindSnippet false and bindingMethod null. The primary constructor
     * gives origType no default, so a call that omits it only matches this one.
     */
    constructor(
        model: EvsanixSnippetVo,
        sectionLayout: SectionLayout,
        sectionAppearance: SectionAppearance,
        snippetLayout: SnippetLayout,
        stickyParams: StickyParams,
        isSnapping: Boolean,
        snappingStart: SnappingParams?,
        snappingEnd: SnappingParams?,
        snappingCallbacks: SnappingCallbacks?,
        fillStartSpaceParams: FillEndSpaceParams?,
        fillEndSpaceParams: FillEndSpaceParams?,
        callbacks: CallbacksHolder,
        type: String,
        differ: Differ,
        sectionId: String,
        rebindSnippet: Boolean = false,
        bindingMethod: BindingMethod? = null
    ) : this(
        model = model,
        sectionLayout = sectionLayout,
        sectionAppearance = sectionAppearance,
        snippetLayout = snippetLayout,
        stickyParams = stickyParams,
        isSnapping = isSnapping,
        snappingStart = snappingStart,
        snappingEnd = snappingEnd,
        snappingCallbacks = snappingCallbacks,
        fillStartSpaceParams = fillStartSpaceParams,
        fillEndSpaceParams = fillEndSpaceParams,
        callbacks = callbacks,
        type = type,
        differ = differ,
        sectionId = sectionId,
        origType = null,
        rebindSnippet = rebindSnippet,
        bindingMethod = bindingMethod
    )

}
