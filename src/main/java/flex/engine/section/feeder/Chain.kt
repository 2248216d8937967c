package flex.engine.section.feeder

import timber.log.Timber
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.recycler.LayoutManagerAccess
import ui.recycler.LayoutManagerWrapper
import items.ListItem
import items.FocusableItem
import flex.command.CommandChannel
import flex.core.action.ActionDispatcher
import flex.core.model.Section
import flex.engine.section.ReplaceableSection
import flex.engine.section.SectionErrorHandler
import flex.engine.section.command.SectionsCommand
import flex.engine.section.controller.SectionController
import flex.engine.section.controller.SectionControllerFactory
import flex.engine.section.controller.SectionControllerFallback
import flex.engine.section.layoutable.LayoutableSection
import flex.engine.section.layoutable.LayoutableSectionController
import flex.engine.section.model.HasSectionLayout
import flex.engine.section.model.ScrollPosition
import flex.engine.section.model.SectionLayout
import flex.health.ErrorReporter
import flex.utils.kotlin.reduceIncludedUntil
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * Keeps the ordered segments of a feed, activates them lazily as the visible range grows, and
 * publishes the activated prefix to subscribers.
 */
internal class Chain(
        private val settings: Settings,
        private val commandChannel: CommandChannel,
        private val actionDispatcher: ActionDispatcher,
        private val factory: SectionControllerFactory,
        private val fallback: SectionControllerFallback?,
        private val sectionErrorHandler: SectionErrorHandler?,
        private val errorReporter: ErrorReporter,
        private val itemScrollHelper: ItemScrollHelper
) {

    private companion object {

        /**
         * Equals the value List.indexOf returns when the segment is not found.
         */
        @Deprecated("use mutable list")
        const val NO_POSITION = -1
    }

    /**
     * True if we are inside [submit] call
     */
    private var submitting = false

    /**
     * Is there any change since last time we checked it
     */
    private var hasPendingChanges = false

    /**
     * All loaded sections
     */
    private val segments = mutableListOf<Segment>()

    /**
     * Existing subscribers
     */
    private val subscribers = mutableListOf<Subscriber>()

    /**
     * Builded snapshot
     */
    private var snapshot: List<SectionSnapshot> = emptyList()

    /**
     * Indicates if more sections or items are expected
     */
    private var hasContinue: Boolean = true

    /**
     * Do server have more sections for this feed
     */
    private var hasMoreSections = false

    /**
     * Pager that loads next page of sections
     */
    private var pager: ChainPager? = null

    /**
     * Holds visible position of last visible item
     */
    private var lastVisiblePosition: Int? = null

    /**
     * Reference to container view
     */
    private var containerReference = WeakReference<View?>(null)

    /**
     * Update all the sections with new set and recalculate feed snapshot
     */
    fun submit(sections: List<ContextualSection>, hasMoreSections: Boolean, isRefresh: Boolean): Unit {
        // While this flag is set, notifySegmentsChanged only records a pending change. Observer
        // callbacks fired during the update and activation below then produce a single
        // notification at the end.
        submitting = true
        if (this.hasMoreSections != hasMoreSections) {
            hasPendingChanges = true
            this.hasMoreSections = hasMoreSections
        }

        // Segments must be merged before refresh and activation, so both act on the new list.
        updateSections(sections)
        if (isRefresh) {
            refreshSections()
        }
        activateSections()
        submitting = false

        // Check if we have pending changes to notify [Subscriber]'s.
        // Should notify subscribers if there is no sections or no more sections
        if (hasPendingChanges || sections.isEmpty()) {
            // An empty submit always recomputes the snapshot, but subscribers still hear only if
            // it actually changed.
            notifySegmentsChanged()
        }

        // Try to load another pack of sections
        if (sections.isEmpty()) {
            // An empty page gives nothing to activate, so the next page is requested straight
            // away.
            requestChainContinuation()
        }
    }

    /**
     * 1. Deactivates all activated sections inside this chain
     * 2. Remove all sections of this chain from memory
     * 3. Clears the container reference
     */
    fun dispose() {
        // Subscribers are kept; only the controllers and the container reference are released.
        segments.forEach { segment ->
            segment.controller.dispose()
        }
        segments.clear()
        containerReference.clear()
    }


    /**
     * Handles section-oriented command how passes down it to running controller.
     * If controller isn't activated - drop the message
     */
    fun handleCommand(command: SectionsCommand) {
        segments.forEach { segment ->
            if (segment.controller.isActivated) {
                segment.controller.handleCommand(command)
            }
        }
    }

    /**
     * Notify that last visible item was changed in recycler
     */
    fun notifyVisibleRangeChanged(lastVisiblePosition: Int) {
        this.lastVisiblePosition = lastVisiblePosition
        activateSections()
    }

    /**
     * Connect pager to this chain
     */
    fun pager(pager: ChainPager?) {
        this.pager = pager
    }

    /**
     * Request to activate next page of sections
     */
    fun requestChainContinuation() {
        pager?.requestNextPage()
    }

    /**
     * Scrolls to the first itemId of a section in listView
     */
    fun scrollToFirstItemInSection(sectionId: String, recyclerView: RecyclerView, isSmooth: Boolean) {
        // The position is the flat adapter index: the item counts of every segment before the
        // match. With segments of 3 and 5 items, the third segment starts at 8.
        var sectionPosition = 0
        segments.forEach { segment ->
            if (segment.section.section.id == sectionId) {
                if (isSmooth) {
                    recyclerView.smoothScrollToPosition(sectionPosition)
                } else {
                    recyclerView.scrollToPosition(sectionPosition)
                }
            } else {
                sectionPosition += segment.items.size
            }
        }
    }

    /**
     * If item is activated will scroll to focusId item.
     * If not, will try to activate up to item and scroll to focus ID
     */
    fun scrollToFocusItem(
            focusId: String,
            scrollPosition: ScrollPosition,
            offset: Int,
            animated: Boolean,
            recyclerView: RecyclerView
    ) {
        // Only a LinearLayoutManager (wrapped) or a LayoutManagerAccess can be driven by the
        // scroll helper. Any other manager is logged and the call does nothing.
        val layoutManager = recyclerView.layoutManager
        val lmAccess: LayoutManagerAccess
        if (layoutManager is LinearLayoutManager) {
            lmAccess = LayoutManagerWrapper(layoutManager)
        } else if (layoutManager is LayoutManagerAccess) {
            lmAccess = layoutManager
        } else {
            Timber.e("Layout manager can't scroll to focusId: $focusId")
            return
        }

        // Load items
        this.activateSegmentsUntilItemId(focusId)
        // Counts items across all segments in order. The first FocusableItem with a matching
        // focusId wins, and nothing scrolls if none matches.
        var position = 0
        segments.forEach { segment ->
            segment.items.forEach { item ->
                if (item is FocusableItem && item.focusId == focusId) {
                    itemScrollHelper.scrollToItem(
                            recyclerView = recyclerView,
                            layoutManagerAccess = lmAccess,
                            item = item,
                            index = position,
                            scrollPosition = scrollPosition,
                            offsetDp = offset,
                            soft = animated
                    )
                    return
                }
                position++
            }
        }
    }

    /**
     * Using for load more items when we have not empty screen by default
     */
    fun setContainerReference(container: View) {
        containerReference = WeakReference(container)
    }

    /**
     * Subscribes to new [flex.engine.section.feeder.Chain] events
     * Returns disposable subscription to remove as soon as it's not needed
     */
    fun subscribe(subscriber: Subscriber): Subscription {
        // The new subscriber gets the current snapshot at once, without waiting for a change.
        subscribers += subscriber
        subscriber.next(snapshot, hasContinue)
        return Subscription { subscribers.remove(subscriber) }
    }

    ///
    /// Private
    ///


    /**
     * @see [activateSections]
     */
    private fun activate(segment: Segment) {
        // A layoutable section registers a child controller for each nested section before its own
        // controller is activated.
        val contextualLayoutableSection = segment.section.section
        if (contextualLayoutableSection is LayoutableSection) {
            val controller = segment.controller as? LayoutableSectionController
            // Without a LayoutableSectionController the segment is left unactivated.
            if (controller == null) {
                return
            }
            contextualLayoutableSection.sections.forEach { section ->
                val childSectionController = factory.create(section, segment.section.context)
                // Nested sections the factory can't handle are skipped, and children without their
                // own layout get a default SectionLayout.
                if (childSectionController != null) {
                    val layout: SectionLayout = if (section is HasSectionLayout) {
                        section.layout
                    } else {
                        SectionLayout()
                    }
                    controller.registerChild(childSectionController, section, layout)
                }
            }
        }

        segment.controller.activate(commandChannel, segment.section.context, actionDispatcher)
    }

    /**
     * Activates chain enough to fulfill [Settings.initialFetchCount]
     */
    private fun activateSections() {
        // The target item count is two past the last visible position, never below
        // initialFetchCount. With no position yet (-1) and initialFetchCount 1 the target is 1;
        // with position 10 it is 12.
        val calculatedLastVisiblePosition = lastVisiblePosition ?: -1
        val lastVisibleItemPosition = max(settings.initialFetchCount, calculatedLastVisiblePosition + 2)
        // Counts only the activated head, the same prefix subscribers can see.
        if (computeActiveHeadItemCount() >= lastVisibleItemPosition) {
            return
        }
        // Open n + 1 section
        if (!activateSectionsUntilItemCount(lastVisibleItemPosition)) {
            // Even every segment can't reach the target, so the next page is requested. The
            // request is posted on the container so it runs after the current pass; without a live
            // container no page is requested.
            containerReference.get()?.post {
                requestChainContinuation()
            }
        }
    }

    /**
     * Activates sections until has enough items
     *
     * @return false if we don't have enough items to do it
     */
    private fun activateSectionsUntilItemCount(itemCount: Int): Boolean {
        // How many items are loaded so far
        var loadedItemCount = 0
        for (segmentIndex in 0 until segments.size) {
            val segment = segments[segmentIndex]
            // Activate if not done before
            if (!segment.controller.isActivated) {
                val rejectionException: Exception?
                try {
                    // A failed activation is swapped for a fallback controller when one exists,
                    // and the loop goes on.
                    activate(segment)
                } catch (e: Exception) {
                    rejectionException = e
                    onActivationFailed(segmentIndex, rejectionException)
                }
            }
            // Re-read, because onActivationFailed or a state callback during activation may have
            // replaced this segment.
            val currentSegment = segments[segmentIndex]
            // A segment still loading more items counts as enough; later segments wait until it
            // finishes.
            if (currentSegment.hasMoreItems) {
                return true
            }
            // Check limit of items
            loadedItemCount += currentSegment.items.size
            if (loadedItemCount >= itemCount) {
                return true
            }
        }

        // Every segment was walked without reaching itemCount.
        return false
    }

    /**
     * Activates segments until it's reach item with given value
     */
    private fun activateSegmentsUntilItemId(itemId: String) {
        var found = false
        // The accumulated value is an item count built from getSegmentSnippetCount, not a segment
        // index. Once found is set it stays true, so the predicate holds from the first matching
        // inactive segment onward.
        val segmentIndex = segments.reduceIncludedUntil(
                initial = 0,
                operation = { acc, segment -> acc + getSegmentSnippetCount(segment) },
                predicate = { segment ->
                    val contains = containsSection(segment, itemId) || containsSnippet(segment, itemId)
                    // Stop at the first segment holding the item that still needs activation
                    found = found || (contains && !segment.controller.isActivated)
                    found
                }
        )
        // If the item sits in an already activated segment, nothing is activated.
        if (found) {
            activateSectionsUntilItemCount(segmentIndex + 1)
        }
    }

    /**
     * @return how much items inside segment will be loaded after fetching
     */
    private fun getSegmentSnippetCount(segment: Segment): Int {
        // For an inactive segment this is an estimate: the content size of a ReplaceableSection,
        // otherwise 1.
        return if (segment.controller.isActivated) {
            segment.items.size
        } else {
            val section = segment.section.section
            if (section is ReplaceableSection) {
                section.content.size
            } else {
                // One by default
                1
            }
        }
    }

    private fun containsSection(segment: Segment, itemId: String): Boolean {
        return segment.section.section.id == itemId
    }

    /**
     * Only a ReplaceableSection exposes nested content ids; any other section never matches here.
     */
    private fun containsSnippet(segment: Segment, itemId: String): Boolean {
        val replaceableSection = segment.section.section as? ReplaceableSection
                ?: return false
        return replaceableSection.content.any { it.id == itemId }
    }

    /**
     * Internal logic
     */

    private fun computeActiveHeadItemCount(): Int {
        // Stops at the first inactive segment. With segments active(3), inactive, active(4) the
        // result is 3.
        var count = 0
        segments.forEach { segment ->
            if (segment.controller.isActivated) {
                count += segment.items.size
            } else {
                return count
            }
        }
        return count
    }

    private fun computeChainSnapshot(): Boolean {
        val newSnapshot = createFlatSnapshot()
        // Tracks the last activated segment before the first inactive one
        var lastHasMoreItems = false
        // any stops at the first inactive segment, so lastHasMoreItems comes from the activated
        // segment just before it, or from the last segment when all are active.
        val isBufferingSomething = segments.any { segment ->
            if (!segment.controller.isActivated) {
                true
            } else {
                lastHasMoreItems = segment.hasMoreItems
                false
            }
        }
        // More content is expected while the server has more sections, the last visible segment is
        // still loading, or some segment awaits activation.
        val newHasContinue = hasMoreSections || lastHasMoreItems || isBufferingSomething
        // A change in hasContinue alone also counts as a change.
        val snapshotChanged = snapshot != newSnapshot || hasContinue != newHasContinue

        if (snapshotChanged) {
            snapshot = newSnapshot
            hasContinue = newHasContinue
        }

        return snapshotChanged
    }

    private fun createFlatSnapshot(): List<SectionSnapshot> {
        val snapshot = mutableListOf<SectionSnapshot>()
        // Only the activated prefix is published. Activated segments after an inactive one stay
        // hidden until that gap is activated.
        for (segment in segments) {
            if (!segment.controller.isActivated) {
                break
            }
            snapshot += SectionSnapshot(segment.section, segment.items)
        }
        return snapshot
    }

    /**
     * Creates controller for sections.
     * Also notifies error listeners
     * Can return null if there is no controller for that [Section]
     */
    private fun createSectionController(section: ContextualSection): SectionController? {
        try {
            // The fallback gets a null error when the factory simply has no controller for the
            // section.
            val controller = factory.create(section.section, section.context) ?: fallback?.createFallbackController(section.section, null)

            if (controller == null) {
                errorReporter.report(
                        type = "Sections.PreparingFailed",
                        message = "Unsupported section ${section.section.id}",
                        locator = "Chain.createSectionController",
                        cause = null
                )
                // A null result makes updateSections drop this section from the chain.
                return null
            }

            return controller
        } catch (error: Exception) {
            // A factory exception is reported and passed to the error handler, and then a fallback
            // built with that error is tried.
            errorReporter.report(
                    type = "Sections.PreparingFailed",
                    message = error.message ?: "Failed to create section controller for section ${section.section.id}",
                    locator = "Chain.createSectionController",
                    cause = error
            )

            sectionErrorHandler?.handleSectionActivationError(section.query, section.section, error)

            return fallback?.createFallbackController(section.section, error)
        }
    }

    /**
     * @return -1 if don't find else index of additional section
     */
    private fun indexOfSection(section: ContextualSection, startIndex: Int): Int {
        // The search starts at startIndex because earlier positions are already matched to earlier
        // new sections. Sections are compared with ==.
        for (index in startIndex until segments.size) {
            if (segments[index].section.section == section.section) {
                return index
            }
        }
        return -1
    }

    /**
     * Notifies subscribed observers about state changes.
     */
    private fun notifySegmentsChanged() {
        // Set first, so a call made during submit leaves the flag for submit's final check.
        hasPendingChanges = true
        if (submitting) return
        val pendingChanges = computeChainSnapshot()
        if (pendingChanges) {
            subscribers.forEach { subscriber ->
                subscriber.next(snapshot, hasContinue)
            }
        }
        // Cleared even when the snapshot turned out unchanged.
        hasPendingChanges = false
    }

    /**
     * This method creates a new error controller instead of section controller.
     * Logs errors.
     */
    private fun onActivationFailed(segmentIndex: Int, error: Exception) {
        val segment = segments[segmentIndex]
        val section = segment.section.section
        // The fallback takes the failed segment's slot and gets its own observer before
        // activation, so its state updates can find it in segments.
        val controller = fallback?.createFallbackController(section, error)
        if (controller != null) {
            val updatedSegment = segment.copy(controller = controller)
            segments[segmentIndex] = updatedSegment
            segment.controller.dispose()
            updatedSegment.controller.attachStateObserver(SegmentUpdater(updatedSegment))
            activate(updatedSegment)
        }

        // Reported whether or not a fallback was found.
        errorReporter.report(
                type = "Sections.PreparingFailed",
                message = error.message ?: "Failed to activate section ${section.id}",
                locator = "Chain.activateSectionsUntilItemCount",
                cause = error
        )
        sectionErrorHandler?.handleSectionActivationError(segment.section.query, section, error)
    }

    /**
     * Refresh all sections
     */
    private fun refreshSections() {
        segments.forEach { segment ->
            segment.controller.refresh()
        }
    }

    /**
     * Update segments based on [additionalSections] set
     * Persists the same segment if the section state not changed
     */
    private fun updateSections(additionalSections: List<ContextualSection>) {
        // Copied so sections without a controller can be dropped without touching the caller's
        // list.
        val sections = additionalSections.toMutableList()
        // Fast check for inserted sections
        var sectionIndex = 0
        // After each step, segments[0..i] hold sections[0..i] in order. Example: segments [A,B,C]
        // and new [B,C]. B moves to give [B,A,C], C moves to give [B,C,A], and A is then disposed
        // as extra.
        while (sectionIndex < sections.size) {
            val newSection = sections[sectionIndex]
            val segmentIndex = indexOfSection(newSection, sectionIndex)
            val exists = segmentIndex != -1
            val segment: Segment
            if (exists) {
                // No need to change
                if (sectionIndex == segmentIndex) {
                    sectionIndex++
                    continue
                }
                // Just move to correct place
                segment = segments.removeAt(segmentIndex)
                segments.add(sectionIndex, segment)
                hasPendingChanges = true
                sectionIndex++
                continue
            }
            // Section does not exists. Create new segment related to the section
            val controller = createSectionController(newSection)
            if (controller != null) {
                segment = Segment(newSection, controller, emptyList(), false)
                // Inserted before the observer is attached, so an immediate state callback can
                // locate the segment with indexOf.
                segments.add(sectionIndex, segment)
                controller.attachStateObserver(SegmentUpdater(segment))

                hasPendingChanges = true
            } else {
                // The index stays put, so the next section takes this slot.
                sections.removeAt(sectionIndex)
                // Go to next item. Don't update controllers list!
                continue
            }
            sectionIndex++
        }
        // Clear extra segments if new list is shorten.
        // Because we already itered over sections all state actual and fixed.
        val extraSegmentsCount = segments.size - sections.size
        // Everything past sections.size is left over; it is removed from the end and disposed.
        if (extraSegmentsCount > 0) {
            for (segmentIndex in 0 until extraSegmentsCount) {
                segments.removeLast().controller.dispose()
            }
            hasPendingChanges = true
        }
    }

    /**
     * An observer that only updates the segment items
     */
    inner class SegmentUpdater(private val segment: Segment) : SectionStateObserver {

        /**
         * Each observer is bound to one immutable Segment. On a change it detaches, swaps in an
         * updated copy and attaches a fresh observer for that copy.
         */
        override fun onNewState(items: List<ListItem>, hasMoreItems: Boolean) {
            // Don't invent duplicates
            if (segment.items == items && segment.hasMoreItems == hasMoreItems) return

            // If the segment is no longer in the chain, no new observer is attached, so that
            // controller's updates stop reaching the chain.
            segment.controller.detachStateObserver(this)
            val segmentIndex = segments.indexOf(segment)
            if (segmentIndex != NO_POSITION) {
                val updatedSegment = segment.copy(items = items, hasMoreItems = hasMoreItems)
                segments[segmentIndex] = updatedSegment
                updatedSegment.controller.attachStateObserver(SegmentUpdater(updatedSegment))
            }
            // During submit this only marks a pending change.
            notifySegmentsChanged()
        }
    }

    /**
     * Settings for a specific [Chain]
     */
    class Settings(
            /**
             * Minimum number of items to activate initially
             */
            val initialFetchCount: Int = 1
    )

    /**
     * After unsubscribe, no further snapshots are delivered to that subscriber.
     */
    fun interface Subscription {

        fun unsubscribe()
    }


    fun interface Subscriber {

        /**
         * Receives the activated prefix and whether more content is expected.
         */
        fun next(sections: List<SectionSnapshot>, hasContinue: Boolean)
    }

    /**
     * Immutable; any state change replaces the segment in the list with a copy.
     */
    data class Segment(
            val section: ContextualSection,
            val controller: SectionController,
            val items: List<ListItem>,
            val hasMoreItems: Boolean
    )
}
