/*
 * Declares the closed set of commands for sections: pagination, scrolling, reload, removal,
 * merging, replacement, updates and showing or hiding snippets. Because the class is sealed, every
 * subtype is in this file, so a when over SectionsCommand can be exhaustive without an else
 * branch.
 */
package flex.engine.section.command

import flex.command.Command
import flex.engine.section.model.ScrollPosition
import flex.engine.section.model.SectionTarget
import flex.engine.section.model.SnippetSelector
import kotlinx.serialization.json.JsonObject

public sealed class SectionsCommand : Command() {

    public data class Continue(val forcedPageToken: String) : SectionsCommand()

    public data class DisablePagination(val actionId: String?) : SectionsCommand()

    /**
     * persist defaults to null, so a caller can leave it unset, which stays distinct from an
     * explicit true or false.
     */
    public data class DisableSectionScroll(val persist: Boolean? = null) : SectionsCommand()

    public data class EnablePagination(val actionId: String?) : SectionsCommand()

    /**
     * This is an object rather than a data class because it carries no parameters, so one shared
     * instance serves every use.
     */
    public object EnableSectionScroll : SectionsCommand()

    public data class Merge(
        val sectionId: String,
        val params: JsonObject,
        val actionId: String
    ) : SectionsCommand()

    /**
     * body defaults to an empty map, and its values are typed Any, so they are not limited to JSON
     * elements.
     */
    public data class Reload(
        val sectionIds: List<String>,
        val body: Map<String, Any> = emptyMap()
    ) : SectionsCommand()

    public data class Remove(
        val sectionIds: List<String>
    ) : SectionsCommand()

    public data class ReplaceSections(
        val sectionId: String,
        val targetId: String,
        val params: JsonObject
    ) : SectionsCommand()

    public data class ScrollToItem(
        val focusId: String,
        val scrollPosition: ScrollPosition,
        val offset: Int,
        val animated: Boolean
    ) : SectionsCommand()

    public data class ScrollToScreenTop(val isAnimated: Boolean) : SectionsCommand()

    public data class ScrollToSection(val sectionId: String, val isSmooth: Boolean) : SectionsCommand()

    public data class SetSelectedLoadMore(val selectedLoadMoreId: String) : SectionsCommand()

    public data class Update(
        val sectionId: String,
        val params: JsonObject
    ) : SectionsCommand()

    /**
     * Both selectors default to a new SnippetSelector(), so a command can name only the snippets
     * to show or only those to hide.
     */
    public data class UpdateSnippetsCommand(
        val sectionTarget: SectionTarget,
        val snippetsToShow: SnippetSelector = SnippetSelector(),
        val snippetsToHide: SnippetSelector = SnippetSelector()
    ) : SectionsCommand()
}
