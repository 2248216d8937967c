package flex.section.evsanix

import com.yandex.div.DivDataTag
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import app.sticky.StickyEdge
import app.sticky.StickyParams
import flex.core.action.dispatchIfPresent
import flex.engine.section.model.SectionAppearance
import flex.engine.section.model.SectionLayout
import flex.engine.section.model.SnippetLayout
import flex.extension.evsanix.BindingMethod
import flex.feature.snippet.behaviour.SnippetBehaviour
import handlers.ActionHandlerDelegate
import items.ItemCallbacksImpl

/** Makes a snippet's view object: its div data, its tag (else its id) and the handler of its actions. */
class EvsanixSnippetFormatter {

    /** Null when the snippet has no div data to show. */
    fun formatSimple(snippet: EvsanixSnippet, context: DocumentContext, actionDispatcher: ActionDispatcher): SimpleEvsanixVo? {
        val divData = snippet.divData ?: return null
        return SimpleEvsanixVo(
            EvsanixSnippetVo(snippet.id, divData, DivDataTag(snippet.divDataTag ?: snippet.id)),
            ActionHandlerDelegate(snippet.actions.orEmpty(), context, actionDispatcher),
        )
    }

    /**
     * The list item of a section's snippet (null when it has no div data to show): its view object,
     * its section's layout and appearance, its behaviours (sticky at the document's start or end:
     * their stick and unstick actions run; snapping; filling the start or end space), and the
     * handler of its actions, live while [supplier] says so (its section is not disposed).
     */
    fun format(
        snippet: EvsanixSnippet,
        context: DocumentContext,
        actionDispatcher: ActionDispatcher,
        supplier: () -> Boolean,
        sectionId: String,
        layout: SectionLayout,
        appearance: SectionAppearance,
        type: String?,
        bindingMethod: BindingMethod?,
    ): EvsanixItem? {
        val vo = formatSimple(snippet, context, actionDispatcher) ?: return null
        val start = snippet.behaviours.filterIsInstance<SnippetBehaviour.StickyForDocumentStart>().firstOrNull()
        val end = snippet.behaviours.filterIsInstance<SnippetBehaviour.StickyForDocumentEnd>().firstOrNull()
        val snapping = snippet.behaviours.filterIsInstance<SnippetBehaviour.Snapping>().firstOrNull()
        val stickyParams = StickyParams(
            start != null,
            end != null,
            { edge -> actionDispatcher.dispatchIfPresent(if (edge == StickyEdge.START) start?.onStick else end?.onStick, context) },
            { edge -> actionDispatcher.dispatchIfPresent(if (edge == StickyEdge.START) start?.onUnstick else end?.onUnstick, context) },
            { edge -> (if (edge == StickyEdge.START) start?.collapseOnScroll else end?.collapseOnScroll) == true },
            { edge -> (if (edge == StickyEdge.START) start?.extraTopInset else end?.extraBottomInset) ?: 0 },
        )
        return EvsanixItem(
            model = vo.vo,
            sectionLayout = layout,
            sectionAppearance = appearance,
            snippetLayout = SnippetLayout(),
            stickyParams = stickyParams,
            isSnapping = snapping != null,
            snappingStart = snapping?.snippetStart,
            snappingEnd = snapping?.snippetEnd,
            snappingCallbacks = snapping?.callbacks,
            fillStartSpaceParams = snippet.behaviours.filterIsInstance<SnippetBehaviour.FillStartSpace>().firstOrNull(),
            fillEndSpaceParams = snippet.behaviours.filterIsInstance<SnippetBehaviour.FillEndSpace>().firstOrNull(),
            callbacks = ItemCallbacksImpl(ActionHandlerDelegate(snippet.actions.orEmpty(), context, actionDispatcher, supplier), supplier),
            type = type ?: TYPE,
            differ = EvsanixItem.Differ.DEFAULT,
            sectionId = sectionId,
            origType = type,
            bindingMethod = bindingMethod ?: snippet.bindingMethod,
        )
    }

    private companion object {
        const val TYPE = "EvsanixSection"
    }
}
