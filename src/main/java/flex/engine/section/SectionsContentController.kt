/*
 * Drives a RecyclerView-based list of sections. Each content update becomes a list of contextual
 * sections submitted to a Chain, and the Chain's subscription flattens the section snapshots into
 * adapter items, adding loading and error indicator items when needed. Section commands arriving
 * through handleCommandWithResult become portion loads or content updates published on the command
 * channel, or they change scroll and pagination state. Pagination is tracked in continuationState:
 * setupPagination computes it on each update, and the chain's pager callback consumes it by
 * switching to Loading. onCreateView wires the view and registers teardown lambdas that
 * onDestroyView runs, and the rendering-finished and next-frame queues defer metrics and
 * afterShown actions until layout completes.
 */
package flex.engine.section

import adapterextras.AdapterExtras
import adapterfactory.ItemAdapterFactory
import android.os.Parcelable
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import flex.animation.player.AnimationPlayer
import flex.command.Command
import flex.command.CommandChannel
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import flex.core.action.dispatchIfPresent
import flex.core.model.Action
import flex.core.model.Section
import flex.core.model.SharedData
import flex.core.velocity.FpsMonitoring
import flex.core.velocity.RenderingVelocityMonitoring
import flex.engine.command.DocumentCommand
import flex.engine.listener.OnPauseListener
import flex.engine.listener.OnResumeListener
import flex.engine.listener.OnScrollListener
import flex.engine.listener.OnVisibleItemChangedListener
import flex.engine.listener.OnVisibleListener
import flex.engine.reporting.ErrorReporterStub
import flex.engine.section.command.SectionsCommand
import flex.engine.section.controller.SectionControllerFactory
import flex.engine.section.debug.DebugSectionControllerFallback
import flex.engine.section.debug.createFallbackItemAdapter
import flex.engine.section.debug.enhanceItemAdapterFactory
import flex.engine.section.decorations.GridLayoutLookup
import flex.engine.section.decorations.SectionBackgroundItemDecoration
import flex.engine.section.decorations.SectionSpacingItemDecoration
import flex.engine.section.feeder.Chain
import flex.engine.section.feeder.ContextualSection
import flex.engine.section.feeder.ItemScrollHelper
import flex.engine.section.metrics.ItemRenderingMetricsPlugin
import flex.engine.section.model.ReusePolicy
import flex.engine.section.model.ScrollPosition
import flex.engine.section.model.SectionContent
import flex.engine.section.model.SectionsSharedData
import flex.engine.section.model.Side
import flex.engine.section.recycler.RecyclerViewConfigurator
import flex.engine.section.refresh.SwipeRefreshConfigurator
import flex.engine.section.state.ContinuationState
import flex.engine.section.state.PaginationState
import flex.engine.section.utils.CompoundRecyclerOnScrollListener
import flex.engine.section.utils.FpsMonitoringWrapper
import flex.engine.section.utils.LayoutHelperScrollListener
import flex.engine.section.utils.sectionContent
import flex.engine.ui.content.ContentController
import flex.engine.ui.content.ContentUpdate
import flex.feature.animation.view.toAnimationView
import flex.feature.velocity.shared.VelocityInfoSharedData
import flex.health.ErrorReporter
import flex.loader.PortionParams
import flex.scroll.ScrollBehavior
import flex.scroll.smoothScrollToPosition
import flex.settings.FlexSettingsStorage
import flex.theme.ThemeChangeListener
import flex.theme.ThemeController
import flex.theme.ThemedColorResolver
import flex.utils.android.WindowInsetsProvider
import flex.utils.android.dpToPx
import flex.utils.kotlin.done
import flex.utils.kotlin.main
import inspector.DebugSectionsItemDecoration
import ui.recycler.ListItemDelegate as ItemsAdapter
import ui.recycler.LayoutManagerAccess as ItemsLayoutManager
import items.ItemIdentifiable as IdentifiableItem
import items.ListItem as Item
import list.adapter.DelegatingListAdapter as ListItemsAdapter
import just.adapter.scroll.ScrollControlGridLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import snapping.SnapEdge
import snapping.SnappingCallbacksHelper
import snapping.SnappingHelper
import snapping.SnappingItem
import snappolicy.SnapOffsetPolicy
import snaptarget.SnapTarget
import app.ui.decoration.FillEndState as Spacer
import app.ui.decoration.FillEndSpaceProvider as SpacerItem
import spans.SectionSpanSizeLookup
import sticky.EmptyStickyState
import app.sticky.StickyChildAttachListener
import app.sticky.StickyParamsProvider as StickyItem
import app.sticky.StickyEdge as StickySide
import sticky.StickySideListener
import sticky.StickyViewController
import support.CompositeItemAdapterFactory
import support.StickyEdgeTracker
import visibility.VisibleRangeDataObserver
import visibility.VisibleRangeSubscription
import visibility.postVisibleRange
import java.util.UUID

/**
 * itemAdapterFactory and renderingMetricsCallback are constructor parameters only and are not kept
 * as properties. itemAdapterFactory is consumed while the properties below are initialised. Most
 * nullable collaborators turn their feature off when null: no swipe-refresh layout, no indicator
 * items, no rendering metrics and no FPS wrapper.
 */
internal class SectionsContentController(
	private val settings: SectionContentSettings,
	private val actionDispatcher: ActionDispatcher,
	private val commandChannel: CommandChannel,
	private val sectionControllerFactory: SectionControllerFactory,
	itemAdapterFactory: ItemAdapterFactory,
	private val swipeRefreshConfigurator: SwipeRefreshConfigurator?,
	private val recyclerViewConfigurator: RecyclerViewConfigurator?,
	private val continueIndicatorFactory: ContinueIndicatorFactory?,
	private val errorIndicatorFactory: ErrorIndicatorFactory? = null,
	private val paginationState: PaginationState = PaginationState(),
	private val sectionErrorHandler: SectionErrorHandler? = null,
	private val renderingVelocityMonitoring: RenderingVelocityMonitoring? = null,
	private val themeController: ThemeController,
	private val colorResolver: ThemedColorResolver,
	private val errorReporter: ErrorReporter = ErrorReporterStub,
	private val animationPlayer: AnimationPlayer,
	private val fpsMonitoring: FpsMonitoring? = null,
	renderingMetricsCallback: (() -> Unit)? = null
) : ContentController() {

	/**
	 * The factory is wrapped according to the debug-sections flag and then paired with
	 * fallbackItemAdapter in the CompositeItemAdapterFactory that the adapter uses.
	 */
	private val patchedItemAdapterFactory =
		enhanceItemAdapterFactory(itemAdapterFactory, settings.enableDebugSections)

	private val fallbackItemAdapter = createFallbackItemAdapter(settings.enableDebugSections)

	/**
	 * Snapping callbacks get their DocumentContext from the latest update's shared data. The
	 * provider yields null before the first update and again after onDestroyView clears
	 * lastContentUpdate.
	 */
	private val snappingCallbacksHelper = SnappingCallbacksHelper(actionDispatcher) {
		lastContentUpdate?.shared?.let { DocumentContext(it) }
	}

	/**
	 * The plugin exists only when velocity monitoring is supplied and the metrics feature resolves
	 * to enabled. The query path is read through a lambda, so it always reflects the most recent
	 * update.
	 */
	private val renderingMetricsPlugin: ItemRenderingMetricsPlugin? =
		if (renderingVelocityMonitoring == null || !isSectionMetricsEnabled()) {
			null
		} else {
			ItemRenderingMetricsPlugin(
				renderingVelocityMonitoring,
				queryPathProvider = { lastContentUpdate?.getQueryPath() }
			)
		}

	/**
	 * Must stay declared before chain: createSectionChain reads itemScrollHelper during
	 * construction, and a property declared later would still be null at that point.
	 */
	private val itemScrollHelper = ItemScrollHelper(snappingCallbacksHelper)

	private val chain: Chain = createSectionChain()

	/**
	 * Elsewhere this adapter is cast to ListItemsAdapter<*> to read its items, which holds only
	 * because it is built here as that type. Items are set only by the chain subscription and are
	 * cleared in onDestroyView.
	 */
	private val adapter: ItemsAdapter =
		ListItemsAdapter<Item>(
			CompositeItemAdapterFactory(patchedItemAdapterFactory, fallbackItemAdapter),
			listOfNotNull(renderingMetricsPlugin),
			true,
			AdapterExtras()
		)

	/**
	 * Built once per controller, so listeners added through addOnScrollListener survive view
	 * recreation; onCreateView adds it to each new RecyclerView. Inside the position lambdas, the
	 * right-hand viewHolder is the binding property, while the local val is the RecyclerView view
	 * holder at that position. With no view, nothing is notified.
	 */
	private val compoundListener = CompoundRecyclerOnScrollListener(
		fpsMonitoring?.let {
			FpsMonitoringWrapper(
				it,
				{ lastContentUpdate?.query?.path },
				{ tryGetVelocityInfo(lastContentUpdate?.shared) }
			)
		}
	).apply {
		addListener(
			LayoutHelperScrollListener(
				{ position ->
					val viewHolder = viewHolder?.recyclerView?.findViewHolderForAdapterPosition(position)
					if (viewHolder is OnVisibleItemChangedListener) {
						viewHolder.onFirstVisibleItem()
					}
				},
				{ position ->
					val viewHolder = viewHolder?.recyclerView?.findViewHolderForAdapterPosition(position)
					if (viewHolder is OnVisibleItemChangedListener) {
						viewHolder.onLastVisibleItem()
					}
				}
			)
		)
	}

	/**
	 * Teardown actions for the current view. They run and are cleared in onDestroyView.
	 */
	private val invokeOnDestroyView = mutableListOf<() -> Unit>()
	/**
	 * Actions deferred by doOnSectionsLoaded. They run once in updateState, right after the chain
	 * receives sections.
	 */
	private val invokeOnSectionsLoaded = mutableListOf<() -> Unit>()

	/**
	 * The binding is set only at the very end of onCreateView and cleared in onDestroyView. Code
	 * reached during view creation, such as setScrollEnabled, therefore sees null.
	 */
	private var viewHolder: SectionsContentBinding? = null
	private var snappingHelper: SnappingHelper? = null
	private var themeChangeListener: ThemeChangeListener? = null
	private var spacer: Spacer? = null
	/**
	 * Holds the sticky controller of the current view so onDestroyView can detach its listeners,
	 * observers and pending runnable. It stays null when sticky snippets are off or the binding
	 * has no container.
	 */
	private var stickyViewControllerStrongRef: StickyViewController? = null
	/**
	 * Captured after recyclerViewConfigurator has run, so a configurator-supplied animator is the
	 * one restored when content re-enables snippet animations.
	 */
	private var initialRecyclerViewItemAnimator: RecyclerView.ItemAnimator? = null
	private var windowInsetsProvider: WindowInsetsProvider? = null
	/**
	 * Paddings from the latest content. The insets listener reuses them, and while they are null
	 * updateSectionPaddings leaves the view untouched.
	 */
	private var lastSectionPaddings: SectionContent.Paddings? = null

	private var lastContentUpdate: ContentUpdate? = null

	/** Set on each content update; the next forward extra-scroll request returns 0 and clears it. */
	private var firstFrame = true
	/**
	 * A multiple of the screen height read by the layout-manager lambdas. Null falls back to
	 * DEFAULT_PAGING_RESERVE.
	 */
	private var pagingReserve: Float? = null
	/**
	 * These two flags are read lazily by the layout manager on each query, so each update takes
	 * effect without rebuilding it.
	 */
	private var isOptimizedPaginationTriggerEnabled: Boolean = false
	private var supportsPredictiveItemAnimations: Boolean? = null
	/**
	 * Velocity end-of-rendering actions, drained by onRenderingFinished after the caller's
	 * listener.
	 */
	private var invokeOnRenderingFinished = mutableListOf<() -> Unit>()
	/**
	 * End-of-pagination-view actions. For the same document they move into
	 * invokeOnRenderingFinished on the next update; otherwise they are dropped.
	 */
	private var invokeOnPaginationViewShowingEnded = mutableListOf<() -> Unit>()
	/**
	 * Actions run on a Choreographer frame after rendering has finished, such as the afterShown
	 * dispatch.
	 */
	private var invokeOnNextFrame = mutableListOf<() -> Unit>()

	/**
	 * Its children are cancelled in onDestroyView and the scope itself in onDestroy, so a queued
	 * next-frame launch does not run after teardown.
	 */
	private val coroutineScope = CoroutineScope(Dispatchers.Main + Job())
	/**
	 * onDestroyView replaces this with defaults but carries forceDisableScroll over, so a
	 * persistent scroll lock survives view recreation.
	 */
	private var scrollState = ScrollState()

	/**
	 * Saved in onDestroyView, restored once by the next onCreateView, and dropped in onDestroy.
	 */
	private var savedLayoutManagerState: Parcelable? = null

	/**
	 * Absent(null) carries no name/log id, so metrics hooks keyed on nameWithLogId do nothing
	 * until setupPagination runs.
	 */
	private var continuationState: ContinuationState = ContinuationState.Absent(null)

	/**
	 * Kept as one object so the same instance can be removed from the insets provider in
	 * onDestroyView. Insets that arrive while no view exists are ignored.
	 */
	private val insetsUpdater = object : WindowInsetsProvider.Listener {
		override fun onWindowInsetsChanged(insets: WindowInsetsCompat) {
			viewHolder?.let {
				updateSectionPaddings(
					insets,
					it.recyclerView,
					it.swipeRefreshLayout
				)
			}
		}
	}

	/**
	 * Chooses the loading section in extractContextualSections, records its item positions in the
	 * chain subscription, and reports when it becomes visible.
	 */
	private val loadingSectionController = LoadingSectionController()

	/**
	 * Returns true for every SectionsCommand, even one that changes nothing (an unknown section,
	 * no page token), and false for any other command so the caller can route it elsewhere.
	 */
	override fun handleCommandWithResult(command: Command): Boolean {
		when (command) {
			is SectionsCommand -> {
				when (command) {
					is SectionsCommand.Reload -> {
						reloadSections(command.sectionIds, command.body)
					}

					is SectionsCommand.Remove -> {
						removeSections(command.sectionIds)
					}

					is SectionsCommand.Merge -> {
						mergeSection(command.sectionId, command.params, command.actionId)
					}

					is SectionsCommand.Update -> {
						updateSection(command.sectionId, command.params)
					}

					is SectionsCommand.Continue -> {
						// A Continue is dropped while a page is loading, so repeated requests
						// publish only one LoadPortion. A forced token wins over a pending one;
						// for example, with PendingPageToken("abc") and no forced token, "abc" is
						// loaded. Without either token nothing happens.
						if (continuationState is ContinuationState.Loading) return true

						val pageToken =
							command.forcedPageToken ?: (continuationState as? ContinuationState.PendingPageToken)?.nextPageToken
						pageToken?.let(::continueLoading)
					}

					is SectionsCommand.ScrollToScreenTop -> {
						scrollToScreenTop(isAnimated = command.isAnimated)
					}

					is SectionsCommand.ScrollToSection -> {
						scrollToSection(command.sectionId, command.isSmooth)
					}

					is SectionsCommand.ReplaceSections -> {
						replaceSection(command.sectionId, command.targetId, command.params)
					}

					is SectionsCommand.SetSelectedLoadMore -> {
						// The id is stored first because refreshContinuation reads it through
						// paginationState.getSectionLoadMoreId.
						paginationState.selectedLoadMoreId = command.selectedLoadMoreId
						refreshContinuation()
						paginationState.notifySelectedLoadMoreIdChanged()
					}

					is SectionsCommand.DisablePagination -> {
						// A null actionId toggles content-level pagination; otherwise only that
						// load-more strategy is toggled. This disabling path leaves
						// continuationState unchanged, whereas the enable path recomputes it.
						if (command.actionId == null) {
							paginationState.isContentPaginationEnabled = false
						} else {
							paginationState.disableOnLoadMoreId(command.actionId)
							paginationState.notifyDisabledOnLoadMoreIdsChanged()
						}
					}

					is SectionsCommand.EnablePagination -> {
						if (command.actionId == null) {
							paginationState.isContentPaginationEnabled = true
							refreshContinuation()
						} else {
							paginationState.enableOnLoadMoreId(command.actionId)
							refreshContinuation()
							paginationState.notifyDisabledOnLoadMoreIdsChanged()
						}
						// This is the same call the layout manager makes at the end of the list,
						// so loading can resume without another scroll.
						chain.requestChainContinuation()
					}

					is SectionsCommand.EnableSectionScroll -> {
						updateScrollableSetting(isScrollable = true)
					}

					is SectionsCommand.DisableSectionScroll -> {
						// EnableSectionScroll passes no persist flag, which clears any forced
						// disable. Disable persists only when persist is true.
						updateScrollableSetting(isScrollable = false, persist = command.persist)
					}

					is SectionsCommand.UpdateSnippetsCommand -> {
						chain.handleCommand(command)
					}

					is SectionsCommand.ScrollToItem -> {
						scrollToFocusItem(
							focusId = command.focusId,
							scrollPosition = command.scrollPosition,
							offset = command.offset,
							animated = command.animated
						)
					}

				}

				return true
			}

			else -> return false
		}
	}

	/**
	 * Dispatches the content's onCancel action with the current document context. Before the first
	 * update, or after teardown, it returns without dispatching.
	 */
	override fun onCancel() {
		val docContext = lastContentUpdate
			?.shared
			?.let {
				DocumentContext(it)
			} ?: return

		actionDispatcher.dispatchIfPresent(
			lastContentUpdate
				?.sectionContent()
				?.actions
				?.onCancel,
			docContext
		)
	}

	/**
	 * The order matters. The adapter is set before setupLayoutManager because the span lookup
	 * reads it. The layout manager must exist before saved state is restored, the grid check runs
	 * and snapping attaches. The binding is published to viewHolder last.
	 */
	override fun onCreateView(container: ViewGroup): View {
		val binding = createSectionsBinding(
			container,
			swipeRefreshConfigurator != null,
			settings.enableStickySnippets
		)

		binding.swipeRefreshLayout?.run {
			swipeRefreshConfigurator?.configure(this)
			// Pull-to-refresh dispatches the content's onPullToRefresh action when one exists,
			// then always publishes a document reload and resets pagination.
			setOnRefreshListener {
				lastContentUpdate?.content
					?.run { (this as? SectionContent)?.actions?.onPullToRefresh }
					?.let { action ->
						lastContentUpdate?.shared?.let { sharedData ->
							actionDispatcher.dispatch(action, DocumentContext(sharedData), emptyMap())
						}
					}

				commandChannel.publish(
					DocumentCommand.ReloadDocument()
				)

				paginationState.reset()
			}
		}

		val recyclerView = binding.recyclerView

		recyclerView.adapter = adapter

		setupLayoutManager(recyclerView = recyclerView, recyclerContainer = container, adapter = adapter)

		recyclerView.addOnScrollListener(OnScrollNotifier())
		// Lets items scroll through the top and bottom padding that updateSectionPaddings applies,
		// instead of being clipped at it.
		recyclerView.clipToPadding = false

		recyclerViewConfigurator?.configure(recyclerView)

		// The saved state is applied once and then discarded, so a later view starts from its own
		// position.
		savedLayoutManagerState?.let { state ->
			recyclerView.layoutManager?.onRestoreInstanceState(state)
			savedLayoutManagerState = null
		}

		if (settings.enableItemInspector) {
			recyclerView.addItemDecoration(DebugSectionsItemDecoration())
		}

		// Spacing is added only when the layout manager is, or can be wrapped as, a
		// GridLayoutLookup.
		recyclerView.layoutManager
			?.let { layoutManager ->
				when (layoutManager) {
					is GridLayoutLookup -> layoutManager
					is GridLayoutManager -> GridLayoutLookup.wrap(layoutManager)
					else -> null
				}
			}?.let { gridLayoutLookup ->
				recyclerView.addItemDecoration(
					SectionSpacingItemDecoration(
						gridLayoutLookup,
						adapter
					)
				)
			}

		recyclerView.addItemDecoration(
			SectionBackgroundItemDecoration(adapter, colorResolver)
		)

		recyclerView.addOnScrollListener(compoundListener)

		var stickyViewController: StickyViewController? = null

		// Sticky snippets need both the setting and a container in the binding. The state callback
		// looks the item up again and forwards stuck or unstuck with the side.
		if (settings.enableStickySnippets) {
			val recyclerContainer = binding.recyclerContainer
			if (recyclerContainer != null) {
				val getStickyItem = { position: Int -> getStickyItemByPosition(position) }
				val onStickyStateChanged = { position: Int, isStuck: Boolean, side: StickySide ->
					getStickyItemByPosition(position)?.stickyParams?.let { stickyParams ->
						if (isStuck) {
							stickyParams.onStuck(side)
						} else {
							stickyParams.onUnstuck(side)
						}
					}
					Unit
				}

				val controller = StickyViewController(recyclerContainer, getStickyItem, onStickyStateChanged)

				// detach from a previously attached recycler view
				controller.recyclerView?.let { previous ->
					previous.removeOnScrollListener(controller.scrollListener)
					previous.removeOnLayoutChangeListener(controller.layoutChangeListener)
					controller.childAttachListener?.let { listener ->
						previous.removeOnChildAttachStateChangeListener(listener)
					}
					controller.childAttachListener = null
				}

				controller.recyclerView = recyclerView

				val edgeTracker = StickyEdgeTracker(recyclerContainer, recyclerView, getStickyItem, onStickyStateChanged, 25)
				controller.subscriptions.add(edgeTracker.observe(StickySide.START, StickySideListener(controller, 0)))
				controller.subscriptions.add(edgeTracker.observe(StickySide.END, StickySideListener(controller, 1)))
				// The controller starts from an empty sticky state and is updated before its
				// scroll, layout and child-attach listeners are added.
				controller.state = EmptyStickyState
				controller.update()

				recyclerView.addOnScrollListener(controller.scrollListener)
				recyclerView.addOnLayoutChangeListener(controller.layoutChangeListener)

				val childAttachListener = StickyChildAttachListener(controller, recyclerView)
				recyclerView.addOnChildAttachStateChangeListener(childAttachListener)
				controller.childAttachListener = childAttachListener

				stickyViewController = controller
			}
		}

		stickyViewControllerStrongRef = stickyViewController

		if (settings.enableSnappingSnippets) {
			attachSnappingHelper(recyclerView, adapter, binding)
		}

		// Maps a child view to its adapter item when that item is a SpacerItem. getOrNull turns a
		// detached child's NO_POSITION (-1) into null.
		val spacer = Spacer { view: View ->
			(adapter as ListItemsAdapter<*>).items
				.getOrNull(binding.recyclerView.getChildAdapterPosition(view)) as? SpacerItem
		}
		this.spacer = spacer

		// The spacer is rebound only when it points at a different RecyclerView; the old view
		// loses its decoration and scroll listener first.
		if (spacer.recyclerView != recyclerView) {
			spacer.recyclerView?.let { previous ->
				previous.removeItemDecoration(spacer.decoration)
				previous.removeOnScrollListener(spacer.scrollListener)
			}
			spacer.recyclerView = recyclerView
			recyclerView.addOnScrollListener(spacer.scrollListener)
			recyclerView.addItemDecoration(spacer.decoration)
		}

		initialRecyclerViewItemAnimator = recyclerView.itemAnimator

		chain.setContainerReference(recyclerView)

		// Invalidation redraws the list, so item decorations pick up colours from the new theme.
		val listener = ThemeChangeListener {
			binding.recyclerView.invalidate()
		}

		themeController.addChangeListener(listener)
		themeChangeListener = listener

		// findContainer walks up to the ancestor tagged with R.id.flex_tag and throws if none
		// exists. That ancestor's hash code keys the insets provider in FlexSettingsStorage;
		// without a provider, padding ignores insets.
		val containerHashCode = findContainer(container).hashCode()
		val insetsProvider: WindowInsetsProvider? = FlexSettingsStorage.instance
			.getWithKey<WindowInsetsProvider, Int>(WindowInsetsProvider::class, containerHashCode)
		windowInsetsProvider = insetsProvider
		insetsProvider?.addOnWindowInsetsChangedListener(insetsUpdater)

		// The chain receives only the last visible position. When the loading section comes into
		// view and the continuation has a name and log id, pagination-view timing starts.
		val visibleRangeCallback = { firstVisiblePosition: Int, lastVisiblePosition: Int ->
			chain.notifyVisibleRangeChanged(lastVisiblePosition)
			notifyOnVisibleListeners(binding.recyclerView, firstVisiblePosition, lastVisiblePosition)
			loadingSectionController.doOnLoadingSectionVisible(firstVisiblePosition, lastVisiblePosition) {
				continuationState.nameWithLogId?.let { (name, logId) ->
					renderingVelocityMonitoring?.startPaginationViewShowing(name, logId)
				}
			}
			Unit
		}
		// The visible range is recomputed both on scroll and on adapter data changes, so content
		// inserted without scrolling is also reported. The subscription bundles both registrations
		// for removal in onDestroyView.
		val visibleRangeScrollListener = object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = postVisibleRange(recyclerView, visibleRangeCallback)
		}
		val visibleRangeDataObserver = VisibleRangeDataObserver(binding.recyclerView, visibleRangeCallback)
		binding.recyclerView.addOnScrollListener(visibleRangeScrollListener)
		adapter.registerAdapterDataObserver(visibleRangeDataObserver)
		val visibleRangeSubscription = VisibleRangeSubscription(
			binding.recyclerView,
			visibleRangeScrollListener,
			adapter,
			visibleRangeDataObserver
		)
		invokeOnDestroyView.add {
			visibleRangeSubscription.recyclerView.removeOnScrollListener(visibleRangeSubscription.scrollListener)
			visibleRangeSubscription.adapter.unregisterAdapterDataObserver(visibleRangeSubscription.dataObserver)
		}

		// Items are concatenated in section order. Loading-section positions are computed from the
		// raw items, before the loading indicator and then the error indicator are appended.
		val subscription = chain.subscribe { sections, hasMoreSections ->
			val items = ArrayList<Item>()

			for (snapshot in sections) {
				items.addAll(snapshot.items)
			}

			loadingSectionController.calculateLoadingSectionItemPositions(
				isLoadingIndicationNeeded(items, hasMoreSections),
				sections
			)

			val itemsToApply = considerErrorIndicator(considerLoadingIndication(items, hasMoreSections))

			adapter.setItems(itemsToApply)

			// smooth-scroll to the first snapping snippet that starts below the top edge
			if (settings.enableSnappingSnippets) {
				// The smooth scroll is skipped unless the list is idle. Children are checked in
				// layout order, snapping ones above the top (top < 0) are passed over, and one
				// exactly at 0 is already aligned, so nothing scrolls. For example, with snapping
				// tops at -50 and 300, the list scrolls to the child at 300.
				val helper = snappingHelper ?: return@subscribe
				val helperRecyclerView = helper.recyclerView
				if (helperRecyclerView == null || helperRecyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
					return@subscribe
				}
				val layoutManager = helper.recyclerView?.layoutManager ?: return@subscribe
				var targetChildView: View? = null

				for (i in 0 until layoutManager.childCount) {
					val child = layoutManager.getChildAt(i) ?: continue
					val snippet = helper.snippetExtractor(child) ?: continue

					if (snippet.isSnapping) {
						if (child.top > 0) {
							targetChildView = child
							break
						}
						if (child.top == 0) return@subscribe
					}
				}

				targetChildView ?: return@subscribe
				val targetChildPosition = layoutManager.getPosition(targetChildView)
				helper.recyclerView?.smoothScrollToPosition(targetChildPosition)
			}
		}

		invokeOnDestroyView.add { subscription.unsubscribe() }

		// FPS monitoring is initialised with the container's context.
		fpsMonitoring?.initFpsRate(container.context)
		this.viewHolder = binding

		return binding.root
	}

	/**
	 * A refreshing update only plays the onRefresh animation. Pagination, settings, actions and
	 * lastContentUpdate stay as they were.
	 */
	override fun onUpdateState(update: ContentUpdate) {
		val content = update.sectionContent()

		if (update.refreshing) {
			viewHolder?.let { viewHolder ->
				content.animations
					?.onRefresh
					?.let { animation ->
						animationPlayer.play(
							animation,
							viewHolder.recyclerView.toAnimationView()
						)
					}
			}

			return
		}

		// setupPagination must run before lastContentUpdate is replaced, because it compares the
		// new update with the previous one.
		setupPagination(update)

		firstFrame = true
		pagingReserve = content.settings.paging.reserve
		isOptimizedPaginationTriggerEnabled = content.settings.useOptimizedPaginationTriggerFeature ?: false
		supportsPredictiveItemAnimations = content.settings.supportsPredictiveItemAnimations

		// Each update resets scrollableBySetting to true but keeps forceDisableScroll, so a
		// non-persistent DisableSectionScroll lasts only until the next content update.
		viewHolder?.let { viewHolder ->
			scrollState = scrollState.copy(
				refreshableByContent = content.settings.refreshable,
				scrollableByContent = content.settings.scrollable,
				scrollableBySetting = true
			)

			setScrollEnabled(scrollState.isScrollEnabled)

			viewHolder.swipeRefreshLayout?.run {
				isEnabled = scrollState.isSwipeRefreshEnabled
				isRefreshing = false
			}

			lastSectionPaddings = content.settings.paddings

			updateSectionPaddings(
				windowInsetsProvider?.getValue(),
				viewHolder.recyclerView,
				viewHolder.swipeRefreshLayout
			)

			// Only an explicit false removes the animator; null or true restores the captured one.
			viewHolder.recyclerView.itemAnimator =
				if (content.settings.enableSnippetsAnimations == false) null else initialRecyclerViewItemAnimator

			// A null overscroll setting leaves the current mode unchanged.
			content.settings.overscroll?.let { enabled ->
				viewHolder.recyclerView.overScrollMode = if (enabled) {
					View.OVER_SCROLL_ALWAYS
				} else {
					View.OVER_SCROLL_NEVER
				}
			}
		}

		// Sections are resubmitted only when the epoch changes. hasMoreSections needs both a next
		// page token and content pagination enabled; a token with pagination disabled gives false,
		// so no loading section is added.
		if (lastContentUpdate?.epoch != update.epoch) {
			val hasMoreSections = content.nextPageToken != null && paginationState.isContentPaginationEnabled
			val sections = extractContextualSections(content, update, hasMoreSections)

			updateState(sections, viewHolder, hasMoreSections)
		}
		val actions = content.actions
		val startAction = actions?.onShow
		val updateAction = actions?.onUpdate

		// An update with the same query path as the previous one dispatches onUpdate. The first
		// update, or one with a new path, dispatches onShow.
		if (
			lastContentUpdate != null && lastContentUpdate?.query?.path == update.query?.path
		) {
			actionDispatcher.dispatchIfPresent(
				updateAction,
				DocumentContext(update.shared)
			)
		} else {
			actionDispatcher.dispatchIfPresent(
				startAction,
				DocumentContext(update.shared)
			)
		}

		viewHolder?.let { viewHolder ->
			content.animations
				?.onShow
				?.let { animation ->
					animationPlayer.play(
						animation,
						viewHolder.recyclerView.toAnimationView()
					)
				}
		}

		// afterShown is queued only for a first show or a path change. On the same path the update
		// is stored and the method returns.
		content.actions?.afterShown?.let { onAfterShown ->
			val preConditionSatisfied =
				lastContentUpdate != null && lastContentUpdate?.query?.path == update.query?.path

			if (preConditionSatisfied) {
				lastContentUpdate = update

				return
			}

			// dispatched on the frame after rendering has finished
			invokeOnNextFrame.add {
				actionDispatcher.dispatchIfPresent(
					onAfterShown,
					DocumentContext(
						update.shared
					)
				)
			}
		}

		lastContentUpdate = update
	}

	/**
	 * The layout state is saved before the adapter is detached. clearOnScrollListeners also
	 * removes compoundListener, which onCreateView adds again.
	 */
	override fun onDestroyView(view: View) {
		themeChangeListener?.let { listener ->
			themeController.removeChangeListener(listener)
			themeChangeListener = null
		}

		viewHolder?.recyclerView?.let { recyclerView ->
			recyclerView.layoutManager?.let { layoutManager ->
				savedLayoutManagerState = layoutManager.onSaveInstanceState()
			}

			recyclerView.clearOnScrollListeners()
			recyclerView.adapter = null
		}

		viewHolder?.swipeRefreshLayout?.setOnRefreshListener(null)

		adapter.setItems(emptyList<Item>())

		invokeOnDestroyView.forEach { it() }
		invokeOnDestroyView.clear()

		// Drops the pager closure, which captures the last update's shared data.
		chain.pager(null)

		viewHolder = null
		coroutineScope.coroutineContext.cancelChildren()

		stickyViewControllerStrongRef?.let { stickyViewController ->
			stickyViewController.subscriptions.clear()
			stickyViewController.adapter?.unregisterAdapterDataObserver(stickyViewController.adapterObserver)
			stickyViewController.recyclerView?.removeOnScrollListener(stickyViewController.scrollListener)
			stickyViewController.recyclerView?.removeOnLayoutChangeListener(stickyViewController.layoutChangeListener)
			stickyViewController.childAttachListener?.let { listener ->
				stickyViewController.recyclerView?.removeOnChildAttachStateChangeListener(listener)
			}
			stickyViewController.childAttachListener = null
			stickyViewController.recyclerView?.removeCallbacks(stickyViewController.updateRunnable)
			stickyViewController.adapter = null
			stickyViewController.recyclerView = null
		}
		stickyViewControllerStrongRef = null

		spacer?.recyclerView = null

		snappingHelper?.attach(null)
		snappingHelper = null

		initialRecyclerViewItemAnimator = null
		scrollState = ScrollState(forceDisableScroll = scrollState.forceDisableScroll)

		windowInsetsProvider?.removeOnWindowInsetsChangedListener(insetsUpdater)

		spacer = null

		// With no previous update, the next one counts as new: the epoch differs, onShow is
		// dispatched, and the continuation is recomputed.
		lastContentUpdate = null
		continuationState = ContinuationState.Absent(null)

		invokeOnRenderingFinished.clear()
		invokeOnPaginationViewShowingEnded.clear()
		invokeOnNextFrame.clear()
		invokeOnSectionsLoaded.clear()
	}

	/**
	 * Cancelling the scope stops any later next-frame launches, and the chain is disposed.
	 */
	override fun onDestroy() {
		savedLayoutManagerState = null
		chain.dispose()
		coroutineScope.cancel()
	}

	@UiThread
	override fun onResume() {
		// Sections marked reloadable are reloaded using the current query body. When none are
		// marked, reloadSections publishes nothing.
		lastContentUpdate?.let { update ->
			update.query?.let { query ->
				val reloadableSectionsIds = update.sectionContent().sections
					.asSequence()
					.filter { it.reloadable }
					.map { it.id }
					.toList()

				reloadSections(
					reloadableSectionsIds,
					query.body.orEmpty()
				)
			}
		}

		viewHolder?.recyclerView?.let(::notifyOnResumeListeners)
	}

	@UiThread
	override fun onPause() {
		viewHolder?.recyclerView?.let(::notifyOnPauseListeners)
	}

	/**
	 * Listeners go into compoundListener, so they stay registered across view recreation.
	 */
	override fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
		compoundListener.addListener(onScrollListener)
	}

	override fun removeOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
		compoundListener.removeListener(onScrollListener)
	}

	/**
	 * Both lookups work on adapter items. An id that is not found gives -1, which becomes null; a
	 * found item whose view is not laid out also yields null from findViewByPosition.
	 */
	private fun attachSnappingHelper(
		recyclerView: RecyclerView,
		adapter: ItemsAdapter,
		binding: SectionsContentBinding
	) {
		val snippetExtractor = { child: View ->
			val childAdapterPosition = binding.recyclerView.getChildAdapterPosition(child)
			val item = (adapter as ListItemsAdapter<*>).items.getOrNull(childAdapterPosition)

			item as? SnappingItem
		}

		val finderBySnippetId = { id: String ->
			val index = (adapter as ListItemsAdapter<*>).items
				.indexOfFirst {
					it is IdentifiableItem && it.itemId == id
				}.takeIf {
					it != -1
				}

			index?.let { validIndex ->
				recyclerView.layoutManager?.findViewByPosition(validIndex)
			}
		}

		val helper = SnappingHelper(
			snippetExtractor,
			finderBySnippetId,
			snappingCallbacksHelper
		)

		helper.attach(recyclerView)

		snappingHelper = helper
	}

	/**
	 * Scrolls to position 0 and returns true only when the list can still scroll up. At the top,
	 * or without a view, it returns false.
	 */
	override fun scrollUp(scrollBehavior: ScrollBehavior): Boolean {
		viewHolder?.recyclerView?.let { recyclerView ->
			val canScroll = recyclerView.canScrollVertically(SCROLL_UP_DIRECTION)

			if (canScroll) {
				if (scrollBehavior.animated) {
					recyclerView.smoothScrollToPosition(
						scrollBehavior.smoothScrollerProvider,
						0
					)
				} else {
					recyclerView.scrollToPosition(0)
				}

				return true
			}
		}

		return false
	}

	private fun scrollToScreenTop(isAnimated: Boolean) {
		scrollUp(if (isAnimated) ScrollBehavior.AnimatedLinear else ScrollBehavior.Instant)
	}

	/**
	 * Does nothing when sectionId is not in the current content. The published operation carries
	 * both the section id and the load-more id.
	 */
	private fun mergeSection(sectionId: String, params: JsonObject?, loadMoreId: String) {
		val section = lastContentUpdate
			?.sectionContent()
			?.sections
			?.firstOrNull { it.id == sectionId }
			?: run {
				done
				return
			}

		val sectionQueryParams =
			formatSectionParams(lastContentUpdate?.shared, section.id, params)
		val portionParams = formatPortionParams(listOf(sectionQueryParams))

		if (sectionQueryParams.isNotEmpty() && portionParams != null) {
			commandChannel.publish(
				DocumentCommand.LoadPortion(
					SectionPatchParams(
						SectionOperation.MergeSectionsOperation(sectionId, loadMoreId)
					),
					portionParams
				)
			)
		}
	}

	private fun updateSection(
		sectionId: String,
		params: JsonObject?
	) {
		val section = lastContentUpdate
			?.sectionContent()
			?.sections
			?.firstOrNull { it.id == sectionId }
			?: run {
				done
				return
			}

		val sectionQueryParams =
			formatSectionParams(lastContentUpdate?.shared, section.id, params)
		val portionParams = formatPortionParams(listOf(sectionQueryParams))

		if (sectionQueryParams.isNotEmpty() && portionParams != null) {
			commandChannel.publish(
				DocumentCommand.LoadPortion(
					SectionPatchParams(
						SectionOperation.UpdateSectionsOperation
					),
					portionParams
				)
			)
		}
	}

	/**
	 * The target must exist in the current content. The query params are looked up for the new id,
	 * while the operation names the target's id. For example, replacing "a" with "b" uses the
	 * shared params of "b" and asks to replace "a".
	 */
	private fun replaceSection(newSectionsId: String, targetSectionId: String, params: JsonObject?) {
		val sectionToReplace = lastContentUpdate
			?.sectionContent()
			?.sections
			?.firstOrNull { it.id == targetSectionId }
			?: run {
				done
				return
			}

		val sectionQueryParams =
			formatSectionParams(lastContentUpdate?.shared, newSectionsId, params)
		val portionParams = formatPortionParams(listOf(sectionQueryParams))

		if (sectionQueryParams.isNotEmpty() && portionParams != null) {
			commandChannel.publish(
				DocumentCommand.LoadPortion(
					SectionPatchParams(
						SectionOperation.ReplaceSectionsOperation(sectionToReplace.id)
					),
					portionParams
				)
			)
		}
	}

	/**
	 * Removes the sections locally and publishes the trimmed content without a portion load. Ids
	 * that are not present are ignored.
	 */
	private fun removeSections(sectionIds: List<String>) {
		lastContentUpdate
			?.sectionContent()
			?.let { content ->
				content.copy(
					sections = content.sections.filter { section ->
						section.id !in sectionIds
					},
					loadingSettings = content.loadingSettings
				)
			}?.let { updatedContent ->
				commandChannel.publish(
					DocumentCommand.UpdateContent(updatedContent)
				)
			}
	}

	/**
	 * Only ids present in the current content are sent, in content order rather than argument
	 * order. The {"sections": [...]} body is merged with {"request": additionalRequestBody}.
	 */
	private fun reloadSections(sectionIds: List<String>, additionalRequestBody: Map<String, Any> = emptyMap()) {
		val sectionQueryParams = lastContentUpdate?.sectionContent()
			?.sections
			?.filter { sectionIds.contains(it.id) }
			?.map { formatSectionParams(lastContentUpdate?.shared, it.id) }
			?.takeIf { it.isNotEmpty() }

		val portionParams = sectionQueryParams?.let(::formatPortionParams)

		if (portionParams != null) {
			commandChannel.publish(
				DocumentCommand.LoadPortion(
					SectionPatchParams(
						SectionOperation.ReloadSectionsOperation
					),
					MergePortionParams.merge(
						portionParams,
						PortionParams(
							body = mapOf(
								"request" to additionalRequestBody
							)
						)
					)
				)
			)
		}
	}

	/**
	 * Scroll is force-disabled only when disabling with persist == true. Disabling without persist
	 * sets only scrollableBySetting, which the next content update resets.
	 */
	private fun updateScrollableSetting(isScrollable: Boolean, persist: Boolean? = null) {
		val forceDisableScroll = isScrollable
			.not()
			.let { shouldScrollBeDisabled ->
				val shouldBeForciblyDisabledInFuture = persist == true

				shouldScrollBeDisabled && shouldBeForciblyDisabledInFuture
			}

		scrollState = scrollState.copy(
			scrollableBySetting = isScrollable,
			forceDisableScroll = forceDisableScroll
		)

		setScrollEnabled(scrollState.isScrollEnabled)
	}

	/**
	 * Left and right padding are kept. The swipe indicator target is set only when content gives a
	 * top padding. For example, 32px of top padding plus a 24px gesture inset gives an end target
	 * of 56.
	 */
	private fun updateSectionPaddings(
		insets: WindowInsetsCompat?,
		recyclerView: RecyclerView,
		swipeRefreshLayout: SwipeRefreshLayout?
	) {
		val paddings = lastSectionPaddings ?: return

		val topPx = computePaddingFor(paddings, recyclerView, insets, Side.TOP)
		val bottomPx = computePaddingFor(paddings, recyclerView, insets, Side.BOTTOM)

		recyclerView.setPadding(
			recyclerView.paddingLeft,
			topPx,
			recyclerView.paddingRight,
			bottomPx
		)

		if (paddings.top != null) {
			val topInset = insets?.getInsets(WindowInsetsCompat.Type.systemGestures())?.top ?: 0
			swipeRefreshLayout?.setProgressViewEndTarget(false, topPx + topInset)
		}
	}

	/**
	 * A null dp value keeps the view's current padding. The system-gesture inset is added only
	 * when the side is listed in clipToSafeArea and insets are known.
	 */
	private fun computePaddingFor(
		paddings: SectionContent.Paddings,
		recyclerView: RecyclerView,
		insets: WindowInsetsCompat?,
		side: Side
	): Int {
		val isClipped = paddings.clipToSafeArea?.contains(side) == true

		val insetsPx = insets?.getInsets(WindowInsetsCompat.Type.systemGestures())

		return when (side) {
			Side.TOP -> paddings.top?.let { topDp ->
				topDp.dpToPx(recyclerView) + (if (isClipped && insetsPx != null) insetsPx.top else 0)
			} ?: recyclerView.paddingTop

			Side.BOTTOM -> paddings.bottom?.let { bottomDp ->
				bottomDp.dpToPx(recyclerView) + (if (isClipped && insetsPx != null) insetsPx.bottom else 0)
			} ?: recyclerView.paddingBottom
		}
	}

	/**
	 * Only ScrollControlGridLayoutManager is toggled, on both axes. Swipe refresh reads
	 * scrollState rather than the argument.
	 */
	private fun setScrollEnabled(isScrollEnabled: Boolean) {
		viewHolder?.recyclerView?.layoutManager?.let { layoutManager ->
			if (layoutManager is ScrollControlGridLayoutManager) {
				layoutManager.horizontalScrollable = isScrollEnabled
				layoutManager.verticalScrollable = isScrollEnabled
			}
		}

		viewHolder?.swipeRefreshLayout?.run {
			isEnabled = scrollState.isSwipeRefreshEnabled
		}
	}

	/**
	 * Deferred section-loaded actions run right after chain.submit. The snapping check is posted
	 * to the view's queue, so it runs after this call returns.
	 */
	private fun updateState(
		sections: List<ContextualSection>,
		holder: SectionsContentBinding?,
		hasMoreSections: Boolean
	) {
		chain.submit(
			sections,
			hasMoreSections,
			false
		)

		invokeOnSectionsLoaded.forEach { it() }
		invokeOnSectionsLoaded.clear()

		// fire snapping callbacks of snippets already aligned with the list edges
		holder?.recyclerView?.post {
			val helper = snappingHelper ?: return@post
			val helperRecyclerView = helper.recyclerView
			if (helperRecyclerView == null || helperRecyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
				return@post
			}
			val layoutManager = helper.recyclerView?.layoutManager ?: return@post
			// Orientation-helper edges are available only for these layout-manager types.
			if (layoutManager !is LinearLayoutManager && layoutManager !is ItemsLayoutManager) return@post

			val orientationHelper = helper.snapHelper.getOrientationHelper(layoutManager) ?: return@post
			val start = orientationHelper.startAfterPadding
			val end = orientationHelper.endAfterPadding

			for (i in 0 until layoutManager.childCount) {
				val child = layoutManager.getChildAt(i) ?: continue
				val snippet = helper.snippetExtractor(child) ?: continue

				if (!snippet.isSnapping) {
					continue
				}

				val snappingCallbacks = snippet.snappingCallbacks ?: continue
				val callbacksHelper = helper.callbacksHelper

				// Each edge is checked on its own. The helper is reset before the callbacks are
				// set, so each dispatch starts from a clean state.
				snippet.snappingStart?.let { snappingStart ->
					val target = SnapTarget(
						layoutManager,
						helper.containerProvider,
						SnapEdge.START,
						child,
						snappingStart,
						SnapOffsetPolicy.IGNORE
					)
					if (target.coordinate == start) {
						callbacksHelper.reset()
						callbacksHelper.setCallbacks(snappingCallbacks)
						callbacksHelper.dispatchSnapped()
					}
				}

				snippet.snappingEnd?.let { snappingEnd ->
					val target = SnapTarget(
						layoutManager,
						helper.containerProvider,
						SnapEdge.END,
						child,
						snappingEnd,
						SnapOffsetPolicy.IGNORE
					)
					if (target.coordinate == end) {
						callbacksHelper.reset()
						callbacksHelper.setCallbacks(snappingCallbacks)
						callbacksHelper.dispatchSnapped()
					}
				}
			}
		}
	}

	/**
	 * Runs in this order: the caller's listener, then the queued velocity end actions, then the
	 * next-frame queue on the following Choreographer frame.
	 */
	override fun onRenderingFinished(listener: () -> Unit) {
		onRenderingFinishedAction {
			listener()
			invokeOnRenderingFinished.forEach { it() }
			invokeOnRenderingFinished.clear()

			Choreographer.getInstance().postFrameCallback {
				coroutineScope.launch(Dispatchers.main()) {
					// runs the actions queued for the frame after rendering
					invokeOnNextFrame.forEach { it() }
					invokeOnNextFrame.clear()
				}
			}
		}
	}

	/**
	 * Defers the action until RecyclerView item animations are no longer running, or runs it at
	 * once when the view has no item animator.
	 */
	private fun onRenderingFinishedAction(action: () -> Unit) {
		val itemAnimator = viewHolder?.recyclerView?.itemAnimator
		if (itemAnimator != null) {
			// runs immediately when no animation is running, otherwise once animations finish
			itemAnimator.isRunning(RecyclerView.ItemAnimator.ItemAnimatorFinishedListener { action() })
			return
		}

		// no item animator: run the action immediately
		action()
	}

	private fun extractContextualSections(
		content: SectionContent,
		update: ContentUpdate,
		hasMoreSections: Boolean
	): List<ContextualSection> {
		// Without loading settings the reuse policy defaults to USE_STORED.
		val sectionReusePolicy = content.loadingSettings?.reusePolicy ?: ReusePolicy.USE_STORED
		val loadingSection = content.loadingSettings?.loadingSection

		val consumedSections = content.sections.map { it.toContextual(update) }

		// The loading section is appended last, only when more sections exist and the controller
		// returns one.
		val loadingSectionBundle = if (hasMoreSections) {
			loadingSectionController.determineConsumedLoadingSection(
				sectionReusePolicy,
				loadingSection
			)
		} else null

		return consumedSections
			.let { sections ->
					loadingSectionBundle?.let { loadingSection ->
						sections + loadingSection.toContextual(update)
					} ?: sections
			}
	}

	private fun Section.toContextual(update: ContentUpdate): ContextualSection =
		ContextualSection(update.query, this, DocumentContext(update.shared))

	/**
	 * Throws IllegalArgumentException when no ancestor has the flex tag set to true.
	 */
	private fun findContainer(view: View): View {
		var current: View? = view

		while (current != null && current.getTag(R.id.flex_tag) != true) {
			current = current.parent as? View
		}

		return current
			?: throw IllegalArgumentException(
				"$view is not in container attached to DocumentEngine"
			)
	}

	companion object {
		/**
		 * A negative direction asks canScrollVertically whether the list can scroll up.
		 */
		private const val SCROLL_UP_DIRECTION = -1
		/**
		 * A reserve of 1.0 means one screen height.
		 */
		private const val DEFAULT_PAGING_RESERVE = 1.0f
	}

	private fun createSectionChain(): Chain =
		Chain(
			Chain.Settings(
				settings.initialFetchCountForSections
			),
			commandChannel,
			actionDispatcher,
			sectionControllerFactory,
			DebugSectionControllerFallback.takeIf { settings.enableDebugSections },
			sectionErrorHandler,
			errorReporter,
			itemScrollHelper
		)

	/**
	 * Does nothing without a view. Unlike scrollToFocusItem, it is not deferred until sections
	 * load.
	 */
	private fun scrollToSection(sectionId: String, isSmooth: Boolean) {
		viewHolder?.recyclerView?.let { recyclerView ->
			chain.scrollToFirstItemInSection(
				sectionId,
				recyclerView,
				isSmooth
			)
		}
	}

	/**
	 * Runs at once if any update has been stored; otherwise it runs during the first updateState,
	 * after the chain has its sections.
	 */
	private fun doOnSectionsLoaded(action: () -> Unit) {
		if (lastContentUpdate != null) {
			action()
			return
		}
		invokeOnSectionsLoaded.add(action)
	}

	private fun scrollToFocusItem(focusId: String, scrollPosition: ScrollPosition, offset: Int, animated: Boolean) {
		doOnSectionsLoaded {
			viewHolder?.recyclerView?.let { recyclerView ->
				chain.scrollToFocusItem(
					focusId,
					scrollPosition,
					offset,
					animated,
					recyclerView
				)
			}
		}
	}

	/**
	 * Forwards every scroll to the attached view holders that implement OnScrollListener.
	 */
	inner class OnScrollNotifier : RecyclerView.OnScrollListener() {

		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			notifyOnScrollListeners(recyclerView)
		}
	}

	/**
	 * referentialHeight is the display height in pixels. The first lambda returns 0 once after
	 * each update and reserve × height after that. The second returns reserve × height, or 0 when
	 * the reserve is not positive. For example, with a height of 2400 and a reserve of 0.5, both
	 * return 1200.
	 */
	private fun setupLayoutManager(recyclerView: RecyclerView, recyclerContainer: View, adapter: ItemsAdapter) {
		val referentialHeight = recyclerView.context.resources.displayMetrics.heightPixels

		recyclerContainer.context

		val onListEnd = chain::requestChainContinuation

		val layoutManager = ScrollControlGridLayoutManager(
			recyclerContainer.context,
			SectionSpanSizeLookup.SPAN_COUNT,
			{
				if (firstFrame) {
					firstFrame = false

					0
				} else {
					(referentialHeight * (pagingReserve ?: DEFAULT_PAGING_RESERVE)).toInt()
				}
			},
			{
				((pagingReserve ?: DEFAULT_PAGING_RESERVE)
					.takeIf { it > 0 }
					?.times(referentialHeight))
					?.toInt()
					?: 0
			},
			onListEnd,
			{ supportsPredictiveItemAnimations },
			{ isOptimizedPaginationTriggerEnabled }
		).apply {
			spanSizeLookup = SectionSpanSizeLookup(adapter).apply { isSpanIndexCacheEnabled = true }
		}

		recyclerView.layoutManager = layoutManager
	}

	/**
	 * Returns null for an out-of-range position or an item that is not sticky.
	 */
	private fun getStickyItemByPosition(position: Int): StickyItem? =
		(adapter as ListItemsAdapter<*>).items.getOrNull(position) as? StickyItem

	/**
	 * All notify helpers visit only the children currently attached to the RecyclerView.
	 */
	private fun notifyOnScrollListeners(recyclerView: RecyclerView) {
		for (i in 0 until recyclerView.childCount) {
			val viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))

			if (viewHolder is OnScrollListener) {
				viewHolder.onScroll()
			}
		}
	}

	private fun notifyOnVisibleListeners(
		recyclerView: RecyclerView,
		firstVisibleItemPosition: Int,
		lastVisibleItemPosition: Int,
	) {
		val visibleRange = firstVisibleItemPosition..lastVisibleItemPosition

		for (i in 0 until recyclerView.childCount) {
			val viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))

			// A holder whose adapter position falls outside the reported range is not notified.
			if ((viewHolder.adapterPosition in visibleRange) && (viewHolder is OnVisibleListener)) {
				viewHolder.onVisible()
			}
		}
	}

	private fun notifyOnResumeListeners(recyclerView: RecyclerView) {
		for (i in 0 until recyclerView.childCount) {
			val viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))

			if (viewHolder is OnResumeListener) {
				viewHolder.onResume()
			}
		}
	}

	private fun notifyOnPauseListeners(recyclerView: RecyclerView) {
		for (i in 0 until recyclerView.childCount) {
			val viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))

			if (viewHolder is OnPauseListener) {
				viewHolder.onPause()
			}
		}
	}

	/**
	 * Returns null for an empty list; otherwise the body holds one "sections" entry.
	 */
	private fun formatPortionParams(sections: List<JsonObject>): PortionParams? {
		if (sections.isEmpty()) return null

		return PortionParams(
			body = mapOf(
				"sections" to sections
			)
		)
	}

	/**
	 * Reads the section's raw parameters from SectionsSharedData. Both keys are always present:
	 * with no stored entry and no params, the result is {"raw": null, "refreshParams": null}.
	 */
	private fun formatSectionParams(
		shared: SharedData?,
		sectionId: String,
		params: JsonObject? = null
	): JsonObject {
		val rawParams =
			shared
				?.take(SectionsSharedData::class)
				?.sections
				?.get(sectionId)

		return getRefreshParams(rawParams, params)
	}

	private fun getRefreshParams(raw: JsonObject?, refreshParams: JsonObject?): JsonObject =
		JsonObject(
			mapOf(
				"raw" to (raw ?: JsonNull),
				"refreshParams" to (refreshParams ?: JsonNull)
			)
		)

	/**
	 * A fresh random id per rendering, which pairs start and end metrics calls.
	 */
	private fun generateLogId() = UUID.randomUUID().toString()

	/**
	 * A feature stored in FlexSettingsStorage takes precedence over the default. This runs while
	 * renderingMetricsPlugin is being initialised.
	 */
	private fun isSectionMetricsEnabled(): Boolean {
		val feature = FlexSettingsStorage.instance.get<SectionRenderingMetricsFeature>(SectionRenderingMetricsFeature::class)
		if (feature != null) {
			return feature.isEnabled()
		}
		return SectionRenderingMetricsFeature.default.isEnabled()
	}

	/**
	 * Priority order: an enabled, non-disabled strategy action, then a page token when content
	 * pagination is on, then a plain onLoadMore, else Absent. For example, with token "t",
	 * onLoadMore A and pagination off, the result is PendingOnLoadMore(A).
	 */
	private fun setupContinuation(
		sectionContent: SectionContent,
		name: String,
		logId: String,
	): ContinuationState {
		val currentSectionLoadMoreId = paginationState.getSectionLoadMoreId(sectionContent)
		val onLoadMoreByStrategy = sectionContent.actions
			?.multiStrategiesOnLoadMores
			?.get(currentSectionLoadMoreId)
			?.takeUnless {
				it.isDisabled
			}

		return when {
			onLoadMoreByStrategy?.action != null &&
				paginationState.isOnLoadMoreIdEnabled(currentSectionLoadMoreId) ->
				handleOnLoadMorePagination(onLoadMoreByStrategy.action, name, logId)

			sectionContent.nextPageToken != null &&
				paginationState.isContentPaginationEnabled ->
				handlePageTokenPagination(sectionContent.nextPageToken, name, logId)

			sectionContent.actions?.onLoadMore != null ->
				handleOnLoadMorePagination(sectionContent.actions.onLoadMore, name, logId)

			else -> ContinuationState.Absent(name to logId)
		}
	}

	/**
	 * A "documentQueryPath" entry in the velocity info overrides the query's own path.
	 */
	private fun ContentUpdate.getQueryPath(): String? {
		val documentQueryPath =
			shared.take(VelocityInfoSharedData::class)?.velocityInfo?.get("documentQueryPath")

		return documentQueryPath ?: query?.path
	}

	/**
	 * Both actions are queued only when the state carries a name and log id. Their velocity info
	 * is read lazily.
	 */
	private fun registerFinishRenderingActions(
		continuationState: ContinuationState,
		queryShared: SharedData?,
	) {
		continuationState.nameWithLogId?.let { (name, logId) ->
			invokeOnRenderingFinished.add {
				renderingVelocityMonitoring?.endRendering(name, logId, tryGetVelocityInfo(queryShared))
			}
			invokeOnPaginationViewShowingEnded.add {
				renderingVelocityMonitoring?.endPaginationViewShowing(name, logId, tryGetVelocityInfo(queryShared))
			}
		}
	}

	private fun setupPagination(update: ContentUpdate) {
		val sameDocument = lastContentUpdate != null && lastContentUpdate?.query?.path == update.query?.path
		val content = update.sectionContent()
		// The pager is reinstalled on every update and captures this update's shared data. The
		// state switches to Loading before loading starts, so a second pager call does nothing.
		chain.pager {
			val state = continuationState
			if (state is ContinuationState.PendingPageToken) {
				continuationState = ContinuationState.Loading
				continueLoading(state.nextPageToken)
			} else if (state is ContinuationState.PendingOnLoadMore) {
				continuationState = ContinuationState.Loading
				actionDispatcher.dispatch(state.onLoadMore, DocumentContext(update.shared), emptyMap())
			}
		}

		val queryPath = update.getQueryPath()

		// Without a query path, continuationState keeps its previous value and no metrics start.
		if (queryPath == null) {
			done
			return
		}

		val logId = generateLogId()

		renderingVelocityMonitoring?.startRendering(queryPath, logId)

		val previousEpoch = lastContentUpdate?.epoch
		val currentEpoch = update.epoch

		// The continuation is recomputed on the first update or a new epoch. On the same epoch
		// only the name and log id are refreshed, so a Loading state stays Loading.
		continuationState =
			when {
				previousEpoch != null && (previousEpoch != currentEpoch) ->
					setupContinuation(content, queryPath, logId)
				previousEpoch == null ->
					setupContinuation(content, queryPath, logId)
				else ->
					updateContinuationNameAndLogId(queryPath, logId)
			}

		if (sameDocument) {
			// pending pagination-view actions of the same document run when rendering finishes
			invokeOnRenderingFinished.addAll(invokeOnPaginationViewShowingEnded)
		}

		invokeOnPaginationViewShowingEnded.clear()
		registerFinishRenderingActions(continuationState, update.shared)
	}

	/**
	 * Loading carries no name or log id and is returned unchanged.
	 */
	private fun updateContinuationNameAndLogId(name: String, logId: String): ContinuationState =
		when (val state = continuationState) {
			is ContinuationState.Absent ->
				state.copy(name to logId)

			ContinuationState.Loading ->
				state

			is ContinuationState.PendingOnLoadMore ->
				state.copy(nameWithLogId = name to logId)

			is ContinuationState.PendingPageToken ->
				state.copy(nameWithLogId = name to logId)
		}

	/**
	 * True for any state other than Absent, including Loading and PendingPageToken, while
	 * on-load-more pagination is enabled.
	 */
	private fun isOnLoadMorePaginationPending(): Boolean {
		return paginationState.isOnLoadMorePaginationEnabled && continuationState !is ContinuationState.Absent
	}

	private fun isLoadingIndicationNeeded(
		items: List<Item>,
		hasMoreSections: Boolean
	): Boolean {
		// An empty list never gets a loading indicator.
		if (items.isEmpty()) {
			return false
		}
		items.last()
		val isContentPaginationAvailable =
			isPaginationAvailable(hasMoreSections)
		return isContentPaginationAvailable
	}

	private fun isPaginationAvailable(hasMoreSections: Boolean) =
		hasMoreSections || isOnLoadMorePaginationPending()

	/**
	 * Loading lasts until the next epoch's update recomputes the state. The body sends the token
	 * as {"pageToken": [token]}.
	 */
	private fun continueLoading(pageToken: String) {
		continuationState = ContinuationState.Loading

		val sectionPatchParams = SectionPatchParams(SectionOperation.ContinueSectionsOperation())
		val portionParams = PortionParams(mapOf("pageToken" to listOf(pageToken)))

		commandChannel.publish(
			DocumentCommand.LoadPortion(
				sectionPatchParams,
				portionParams
			)
		)
	}

	private fun considerLoadingIndication(
		items: List<Item>,
		hasMoreSections: Boolean
	): List<Item> {
		// The indicator is appended only if native indication is wanted, a factory exists, and its
		// item differs from the current last item, so an existing indicator is not appended twice.
		return if (isLoadingIndicationNeeded(items, hasMoreSections)) {
			val continueIndicator = items.last()
			loadingSectionController
				.shouldDisplayNativeLoadingIndication()
				.let { shouldDisplay ->
					if (!shouldDisplay) {
						return@let null
					}
					continueIndicatorFactory
						?.createIndicatorItem(items)
				}
				.takeIf {
					it != continueIndicator
				}
				?.let {
					items + it
				} ?: items
		} else items
	}

	private fun considerErrorIndicator(items: List<Item>): List<Item> {
		val isPaginationNotEnabled = !paginationState.isContentPaginationEnabled
		val errorIndicatorFactory = errorIndicatorFactory

		// Appended whenever content pagination is off and a factory exists. Its retry publishes
		// EnablePagination(null), which re-enables pagination and requests continuation.
		return if (isPaginationNotEnabled && errorIndicatorFactory != null) {
			items + errorIndicatorFactory.createIndicatorItem(items) {
				commandChannel.publish(
					SectionsCommand.EnablePagination(null)
				)
			}
		} else items
	}

	/**
	 * Recomputes with a new log id. With no update or no query path it does nothing.
	 */
	private fun refreshContinuation() {
		lastContentUpdate?.let { update ->
			update.getQueryPath()?.let { queryPath ->
				continuationState =
					setupContinuation(
						update.sectionContent(),
						queryPath,
						generateLogId()
					)
			}
		}
	}

	private fun handleOnLoadMorePagination(
		onLoadMoreAction: Action,
		name: String,
		logId: String,
	): ContinuationState {
		return ContinuationState.PendingOnLoadMore(onLoadMoreAction, name to logId)
	}

	private fun handlePageTokenPagination(
		nextPageToken: String,
		name: String,
		logId: String,
	): ContinuationState {
		return ContinuationState.PendingPageToken(nextPageToken, name to logId)
	}

	/**
	 * Lazy, so shared data is read only when metrics consume it; an empty map when absent.
	 */
	private fun tryGetVelocityInfo(shared: SharedData?): Lazy<Map<String, String>> =
		lazy {
			shared
				?.take(VelocityInfoSharedData::class)
				?.velocityInfo ?: emptyMap()
		}

	/**
	 * For example, forceDisableScroll true gives no scroll and no swipe refresh regardless of the
	 * other flags. Refreshable true with scrollableBySetting false also disables both.
	 */
	data class ScrollState(
		val refreshableByContent: Boolean = true,
		val scrollableByContent: Boolean = true,
		val scrollableBySetting: Boolean = true,
		val forceDisableScroll: Boolean = false,
	) {
		val isSwipeRefreshEnabled: Boolean
			get() = refreshableByContent && isScrollEnabled

		val isScrollEnabled: Boolean
			get() = if (forceDisableScroll) {
				false
			} else {
				scrollableByContent && scrollableBySetting
			}
	}
}
