package flex.engine.section

import android.view.View
import android.view.ViewGroup
import flex.engine.section.ui.StickyHostLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import flex.command.CommandChannel
import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.model.Section
import flex.core.query.DocumentQuery
import flex.engine.section.feeder.SectionSnapshot
import flex.engine.section.model.ReusePolicy
import flex.engine.section.model.SectionContent
import flex.loader.PortionParams
import items.ListItem
import patcher.DocumentPatcher

/** A section that a merge portion (load more of it) adds to. */
interface MergeableSection {
    fun merge(section: Section): Section
}

/** A section whose snippets carry revisions (snippet id to revision), which requests send back ([SnippetRevisionDataProvider]). */
interface CacheableSection {
    val snippetsRevisions: Map<String, String>
}

/** A section made of parts with ids (snippets) that a scroll to an id can find before it is shown. */
interface ReplaceableSection {
    val content: List<Part>

    interface Part {
        val id: String
    }
}

/** A section offering load-more strategies: the one it is on now. */
interface MultiStrategiesPageableSection {
    val currentOnLoadMoreId: String?
}

/** Hears of a section that could not be shown. */
fun interface SectionErrorHandler {
    fun handleSectionActivationError(query: DocumentQuery?, section: Section, error: Exception)
}

/** What the feed shows, as the content's controller is set up with. */
data class SectionContentSettings(
    val enableDebugSections: Boolean = false,
    val enableItemInspector: Boolean = false,
    val enableStickySnippets: Boolean = true,
    val enableSnappingSnippets: Boolean = false,
    val initialFetchCountForSections: Int = 1,
)

/** The feed's native "more is coming" item, after its items (null: none). */
fun interface ContinueIndicatorFactory {
    fun createIndicatorItem(items: List<ListItem>): ListItem?
}

/** The feed's item shown while pagination is off after an error; a tap on it calls [onRetry]. */
fun interface ErrorIndicatorFactory {
    fun createIndicatorItem(items: List<ListItem>, onRetry: () -> Unit): ListItem
}

/** Whether the sections' items' rendering is measured (the flex settings may hold another). */
class SectionRenderingMetricsFeature(val isEnabled: () -> Boolean) {
    companion object {
        val default = SectionRenderingMetricsFeature { true }
    }
}

/** A section portion's patch: how its sections go into the document shown. */
class SectionPatchParams(val operation: SectionOperation) : PatchParams

/** Portion params put together: queries and bodies, the later one's keys winning. */
object MergePortionParams {
    fun merge(first: PortionParams, second: PortionParams): PortionParams =
        PortionParams(first.query + second.query, first.body + second.body)
}

/** The feed's views: its list, around it the pull-to-refresh and the sticky items' container when asked for. */
class SectionsContentBinding(
    val root: View,
    val recyclerView: RecyclerView,
    val swipeRefreshLayout: SwipeRefreshLayout?,
    val recyclerContainer: ViewGroup?,
)

internal fun createSectionsBinding(container: ViewGroup, withSwipeRefresh: Boolean, withStickyContainer: Boolean): SectionsContentBinding {
    val context = container.context
    val recyclerView = RecyclerView(context).apply {
        id = R.id.sections_recycler
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    val recyclerContainer = if (withStickyContainer) StickyHostLayout(context).apply { id = R.id.sections_sticky_container; addView(recyclerView) } else null
    val list: View = recyclerContainer ?: recyclerView
    val swipeRefreshLayout = if (withSwipeRefresh) SwipeRefreshLayout(context).apply { addView(list) } else null
    val root = swipeRefreshLayout ?: list
    root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    return SectionsContentBinding(root, recyclerView, swipeRefreshLayout, recyclerContainer)
}

/**
 * The feed's loading section: which one is shown after the sections while more are expected, where
 * its items are, and whether the native indicator stands in for it.
 */
internal class LoadingSectionController {
    private var loadingSection: Section? = null
    private var positions: IntRange = IntRange.EMPTY
    private var visibleNotified = false

    fun determineConsumedLoadingSection(policy: ReusePolicy, section: Section?): Section? {
        if (policy == ReusePolicy.USE_STORED && section == null) return loadingSection
        loadingSection = section
        return section
    }

    fun shouldDisplayNativeLoadingIndication(): Boolean = loadingSection == null

    fun calculateLoadingSectionItemPositions(isLoadingIndicationNeeded: Boolean, sections: List<SectionSnapshot>) {
        val loading = loadingSection
        var start = 0
        positions = IntRange.EMPTY
        if (!isLoadingIndicationNeeded || loading == null) { visibleNotified = false; return }
        for (snapshot in sections) {
            if (snapshot.section.section.id == loading.id) {
                positions = start until start + snapshot.items.size
                return
            }
            start += snapshot.items.size
        }
    }

    /** Runs [block] once when the loading section's items come into the visible range. */
    fun doOnLoadingSectionVisible(first: Int, last: Int, block: () -> Unit) {
        if (positions.isEmpty() || visibleNotified) return
        if (positions.first <= last && positions.last >= first) {
            visibleNotified = true
            block()
        }
    }
}

/**
 * Puts a section portion into the document shown: its sections reloaded or updated in place, merged
 * into the section it loads more of, in place of the target section, or (continue) after the
 * sections with the next page's token. The portion's shared data joins the document's.
 */
class SectionsDocumentPatcher : DocumentPatcher {

    override suspend fun patch(channel: CommandChannel, params: PatchParams, currentDocument: Document, newDocument: Document, resultDocument: Document): Document {
        if (params !is SectionPatchParams) return resultDocument
        val current = currentDocument.content as? SectionContent ?: return resultDocument
        val portion = newDocument.content as? SectionContent ?: return resultDocument
        val byId = portion.sections.associateBy { it.id }
        val sections = when (val operation = params.operation) {
            is SectionOperation.ContinueSectionsOperation -> current.sections + portion.sections
            is SectionOperation.MergeSectionsOperation -> current.sections.map { section ->
                val update = byId[section.id]
                if (section.id == operation.sectionId && update != null && section is MergeableSection) section.merge(update) else section
            }
            is SectionOperation.ReplaceSectionsOperation -> current.sections.flatMap { section ->
                if (section.id == operation.targetId) portion.sections else listOf(section)
            }
            SectionOperation.UpdateSectionsOperation -> current.sections.map { section ->
                val update = byId[section.id]
                if (update != null && section is UpdatableSection) section.update(update) else update ?: section
            }
            SectionOperation.ReloadSectionsOperation -> current.sections.map { byId[it.id] ?: it }
        }
        val nextPageToken = if (params.operation is SectionOperation.ContinueSectionsOperation) portion.nextPageToken else current.nextPageToken
        return currentDocument.copy(
            content = SectionContent(current.settings, sections, nextPageToken, current.actions, current.animations, current.loadingSettings),
            shared = currentDocument.shared.merge(newDocument.shared),
        )
    }

    /** A failed portion leaves the document as it is. */
    override suspend fun onError(channel: CommandChannel, query: DocumentQuery, params: PatchParams, document: Document, e: Throwable): Document = document
}
