/*
 * Builds a layered screen view tree once, during construction: four Div2Container slots
 * (background, top, bottom, overlay) and a content container, all stacked inside one root
 * ViewGroup. build() first creates each slot. It then reports the four div views through the
 * optional event sender and sets the accessibility traversal order. Only after that does it attach
 * every child to the root. The public getters work only between construction and onDestroy, which
 * cleans up each div view, drops its action handler and releases all references.
 */
package flex.feature.evsanix.scaffold

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.yandex.div.core.Div2Context
import container.ContentContainerView
import divcontainer.Div2Container
import app.view.bindings.Div2ViewFactory
import flex.engine.event.tracker.DocumentEventSender
import flex.utils.android.setAccessibilityTraversal
import java.lang.ref.WeakReference

class EvsanixScaffoldViewBinding(
    private val context: Context,
    private val divContext: Div2Context,
    private val div2ViewFactory: Div2ViewFactory,
    private val createRootContainer: () -> ViewGroup = { FrameLayout(context) },
    private val createContentContainer: () -> ContentContainerView = { ContentContainerView(context, null, 0) },
    private val generateViewId: () -> Int = { View.generateViewId() },
    private val documentEventSender: DocumentEventSender? = null,
) {

    // Each backing field is filled in build() and set back to null by onDestroy; the matching
    // getter uses requireNotNull, so reading it after onDestroy throws IllegalArgumentException.
    private var _backgroundView: Div2Container? = null
    val backgroundView: Div2Container
        get() = requireNotNull(_backgroundView)
    private var _topView: Div2Container? = null
    val topView: Div2Container
        get() = requireNotNull(_topView)
    private var _bottomView: Div2Container? = null
    val bottomView: Div2Container
        get() = requireNotNull(_bottomView)
    private var _containerView: ContentContainerView? = null
    val containerView: ContentContainerView
        get() = requireNotNull(_containerView)
    private var _overlayView: Div2Container? = null
    val overlayView: Div2Container
        get() = requireNotNull(_overlayView)
    private var _rootView: View? = null
    val rootView: View
        get() = requireNotNull(_rootView)

    init {
        // Every view exists as soon as the constructor returns, because build() runs here.
        _rootView = build()
    }

    private fun build(): View {
        // The background slot spans the full height, is excluded from accessibility and consumes
        // every touch that reaches it.
        _backgroundView = buildDivView(
            viewId = R.id.screenBackgroundContainer,
            gravity = Gravity.CENTER,
            height = MATCH_PARENT,
            accessible = false,
            touchable = true,
        )
        _topView = buildDivView(
            viewId = R.id.screenTopContainer,
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL,
        )
        _bottomView = buildDivView(
            viewId = R.id.screenBottomContainer,
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        )

        _overlayView = buildDivView(
            viewId = R.id.screenOverlayContainer,
            height = MATCH_PARENT,
            gravity = Gravity.CENTER,
        )

        _containerView = buildContainerLayout()

        // This call must come after all four div slots are assigned, because the event reads them
        // through the throwing getters.
        sendDidSetupViewEvent()

        setupAccessibilityTraversal()

        // Children are added back to front, so the overlay is drawn above everything and is
        // hit-tested first, while the background sits beneath the content container.
        val parentView = buildRootContainer()
        _backgroundView?.let(parentView::addView)
        _containerView?.let(parentView::addView)
        _topView?.let(parentView::addView)
        _bottomView?.let(parentView::addView)
        _overlayView?.let(parentView::addView)

        return parentView
    }

    // Only the container view itself is marked unimportant for accessibility; the flag does not
    // apply to its children.
    private fun buildContainerLayout() = createContentContainer().apply {
        id = generateViewId()
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    // The defaults give a full-width, content-height slot that stays accessible and does not
    // consume touches; gravity places it in the root, e.g. BOTTOM or CENTER_HORIZONTAL pins the
    // bottom slot to the lower edge.
    @SuppressLint("ClickableViewAccessibility")
    private fun buildDivView(
        viewId: Int = generateViewId(),
        gravity: Int,
        height: Int = WRAP_CONTENT,
        accessible: Boolean = true,
        touchable: Boolean = false,
    ): Div2Container {
        val container = div2ViewFactory.create(
            divContext,
            FrameLayout.LayoutParams(MATCH_PARENT, height, gravity)
        ).apply {
            // The id goes on the inner divView, not on the returned container.
            divView.id = viewId
            if (!accessible)
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            if (touchable) {
                // Hands the touch to the view itself and always consumes it
                setOnTouchListener { view, event ->
                    view.onTouchEvent(event)
                    true
                }
            }
        }
        return container
    }

    private fun buildRootContainer() = createRootContainer().apply {
        id = R.id.screenRootContainer
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    private fun sendDidSetupViewEvent() {
        // The views are wrapped in WeakReference so the sent event does not keep them reachable on
        // its own.
        documentEventSender?.send(
            EvsaNixScaffoldEvent.DidSetupView(
                WeakReference(backgroundView.divView),
                WeakReference(topView.divView),
                WeakReference(bottomView.divView),
                WeakReference(overlayView.divView),
            )
        )
    }

    private fun setupAccessibilityTraversal() {
        // Traversal order is overlay, top, content, bottom, and the background is left out;
        // entries whose own id is View.NO_ID are filtered out before the list is handed to
        // setAccessibilityTraversal.
        arrayListOf(
            _overlayView,
            _topView,
            _containerView,
            _bottomView
        )
            .mapNotNull { view -> view!!.takeIf { it.id != View.NO_ID } }
            .also(::setAccessibilityTraversal)
    }

    fun onDestroy() {
        _backgroundView?.divView?.run {
            cleanup()
            actionHandler = null
        }
        _backgroundView = null

        _topView?.divView?.run {
            cleanup()
            actionHandler = null
        }
        _topView = null

        _bottomView?.divView?.run {
            cleanup()
            actionHandler = null
        }
        _bottomView = null

        _overlayView?.divView?.run {
            cleanup()
            actionHandler = null
        }
        _overlayView = null

        // The content container and the root need no cleanup call; clearing the references is
        // enough.
        _containerView = null
        _rootView = null
    }

}
