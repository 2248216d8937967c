/*
 * Decides which snippets of one EvsanixSection are shown and turns them into list items. The
 * decision uses two things: the ids of the items shown last, and the per-section hidden state held
 * in HiddenSnippetsStateImpl. On activation, or on an UpdateSnippetsCommand aimed at this section,
 * it filters the section's snippets and formats them. It then adds the error snippet (when
 * hasError) or else the loading snippet. The result goes to viewState and also becomes shownItems,
 * whose ids drive the next filtering.
 */
package flex.section.evsanix

import flex.core.action.DocumentContext
import flex.engine.section.command.SectionsCommand
import flex.engine.section.controller.SectionController
import flex.engine.section.model.SectionTarget
import flex.engine.section.model.SnippetSelector
import items.ItemIdentifiable
import items.ListItem

internal class EvsanixSectionController(
    private val section: EvsanixSection,
    private val context: DocumentContext,
) : SectionController() {

    private val evsanixSnippetFormatter = EvsanixSnippetFormatter()

    /**
     * Holds the items last passed to applyItems. It starts empty, so the first onActivate shows
     * only snippets whose showOnActivate is true.
     */
    private var shownItems: List<ListItem> = mutableListOf()
    private val hiddenSnippetsState = HiddenSnippetsStateImpl()

    override fun handleCommand(command: SectionsCommand?) = when (command) {
        is SectionsCommand.UpdateSnippetsCommand -> replaceSnippets(command.sectionTarget, command.snippetsToShow, command.snippetsToHide)
        else -> Unit
    }

    override fun onActivate() {
        val itemIds = shownItems.getItemIds()
        applyItems(
            formatItems { snippet -> snippet.predicateForActivate(itemIds) },
        )
    }

    private fun replaceSnippets(
        sectionTarget: SectionTarget,
        snippetsToShow: SnippetSelector,
        snippetsToHide: SnippetSelector,
    ) {
        if (!sectionTarget.isApplicableTo(section.id)) {
            return
        }

        hiddenSnippetsState.addHiddenSnippets(section.id, snippetsToHide)
        hiddenSnippetsState.removeHiddenSnippets(section.id, snippetsToShow)

        // The ids are read before applyItems replaces shownItems, so the predicate compares
        // against what was shown before this command.
        val itemIds = shownItems.getItemIds()

        applyItems(
            formatItems { snippet ->
                // Hidden snippets are taken from the accumulated state, not only from this command
                snippet.predicateForReplace(
                    itemIds,
                    snippetsToShow,
                    hiddenSnippetsState.getHiddenSnippetSelector(section.id),
                )
            },
        )
    }

    /**
     * A snippet is kept only if it passes the predicate and its id is not in the hidden state.
     * Snippets for which the formatter returns null are dropped.
     */
    private fun formatItems(predicate: (EvsanixSnippet) -> Boolean): List<ListItem> {
        val snippets = section.content
            .filter { predicate(it) && !hiddenSnippetsState.getHiddenSnippetIds(section.id).contains(it.id) }
            .mapNotNull {
                evsanixSnippetFormatter.format(
                    snippet = it,
                    context = context,
                    actionDispatcher = actionDispatcher,
                    supplier = { !isDisposed },
                    sectionId = section.id,
                    layout = section.layout,
                    appearance = section.appearance,
                    type = section.origType,
                    bindingMethod = section.bindingMethod,
                )
            }

        val loadingSnippet = section.loadingSnippet?.takeIf { predicate(it) }
        val errorSnippet = section.errorSnippet?.takeIf { predicate(it) }
        // Only one state snippet is considered. If hasError is true but errorSnippet fails the
        // predicate, nothing is appended, and the loading snippet is not used in its place.
        val snippetWithState = if (section.hasError) {
            errorSnippet
        } else {
            loadingSnippet
        }

        val snippetWithStateAsEvsanixItem = snippetWithState
            ?.let {
                evsanixSnippetFormatter.format(
                    snippet = it,
                    context = context,
                    actionDispatcher = actionDispatcher,
                    supplier = { !isDisposed },
                    sectionId = section.id,
                    layout = section.layout,
                    appearance = section.appearance,
                    type = section.origType,
                    bindingMethod = section.bindingMethod,
                )
            }

        return if (snippetWithStateAsEvsanixItem != null) snippets + snippetWithStateAsEvsanixItem else snippets
    }

    private fun applyItems(items: List<ListItem>) {
        viewState.showItems(items)
        shownItems = items
    }

    /**
     * Only ItemIdentifiable items count. Each itemId is cast to String, so a non-String id throws
     * ClassCastException.
     */
    private fun List<ListItem>.getItemIds() = filterIsInstance<ItemIdentifiable>()
        .map { it.itemId as String }
        .toSet()

    private fun SectionTarget.isApplicableTo(sectionId: String) = when (this) {
        is SectionTarget.All -> true
        is SectionTarget.Specific -> this.sectionId == sectionId
    }

    /**
     * In predicateForReplace, && binds before ||. So a snippet matched by snippetsToShow passes
     * even if it also matches the hide selector. A shown snippet passes only if it is not matched
     * by the hide selector.
     */
    private fun EvsanixSnippet.matchesIdOrTag(snippetSelector: SnippetSelector) =
        snippetSelector.ids.contains(id) || tag in snippetSelector.tags

    /**
     * An already shown snippet stays shown. A snippet not yet shown appears only if showOnActivate
     * is true.
     */
    private fun EvsanixSnippet.predicateForActivate(shownItemsIds: Set<String>) =
        shownItemsIds.contains(id) || showOnActivate

    // Keeps already shown snippets that are not hidden, plus the snippets asked to be shown
    private fun EvsanixSnippet.predicateForReplace(
        shownItemsIds: Set<String>,
        snippetsToShow: SnippetSelector,
        snippetsToHide: SnippetSelector,
    ) = !matchesIdOrTag(snippetsToHide) && shownItemsIds.contains(id) || matchesIdOrTag(snippetsToShow)
}
