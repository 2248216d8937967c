/*
 * Builds a scaffold view with four Div2 slots (top, bottom, overlay, background) around a content
 * container. On each state update it binds formatted snippets into the slots that are present and
 * hides the absent ones. onCreateView must run before onUpdateState or getContentContainer,
 * because the binding getter throws until then; onDestroyView restores the content padding, drops
 * the background subscription and clears the binding. Two padding delegates shift the content
 * container's top and bottom padding, either by a fixed dp amount or by a fraction of the top or
 * bottom slot's measured height.
 */
package flex.feature.evsanix.scaffold

import androidx.core.view.doOnNextLayout
import androidx.lifecycle.LifecycleOwner
import android.view.View
import android.view.ViewGroup
import divcontainer.Div2Container
import div.context.DivContextFactory
import app.view.bindings.Div2ViewFactory
import flex.animation.player.AnimationPlayer
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import flex.engine.event.tracker.DocumentEventSender
import flex.engine.ui.scaffold.ScaffoldController
import flex.engine.ui.scaffold.ScaffoldUpdate
import flex.engine.visibility.VisibleBoundsAware
import flex.extension.evsanix.BindingMethod
import flex.extension.evsanix.view.DivViewBindingFactory
import flex.feature.animation.view.toAnimationView
import flex.section.evsanix.EvsanixSnippetFormatter
import flex.section.evsanix.SimpleEvsanixVo
import flex.section.evsanix.factory.evsanixSnippetFormatter
import flex.theme.ThemedColor
import flex.theme.ThemedColorResolver
import flex.utils.android.Dimension
import flex.utils.android.dp
import flex.utils.android.gone
import flex.utils.android.px
import flex.utils.android.setPaddingBottom
import flex.utils.android.setPaddingTop
import flex.utils.android.updatePadding
import flex.utils.android.visible
import flex.utils.kotlin.Subscription

internal class EvsanixScaffoldController @JvmOverloads constructor(
    private val lifecycleOwner: LifecycleOwner?,
    private val div2ContextProvider: DivContextFactory,
    private val colorResolver: ThemedColorResolver,
    aware: VisibleBoundsAware,
    private val actionDispatcher: ActionDispatcher,
    private val animationPlayer: AnimationPlayer,
    private val documentEventSender: DocumentEventSender? = null,
    private val bindingFactory: DivViewBindingFactory = DivViewBindingFactory.default,
) : ScaffoldController() {

    private val evsanixSnippetFormatter: EvsanixSnippetFormatter = evsanixSnippetFormatter {
    }

    /**
     * Non-null only between onCreateView and onDestroyView, and reassigned on every onCreateView.
     */
    private var _binding: EvsanixScaffoldViewBinding? = null

    /**
     * Throws IllegalArgumentException outside the created-view window; findContent reads _binding
     * directly so it yields null instead of throwing.
     */
    private val binding: EvsanixScaffoldViewBinding
        get() = requireNotNull(_binding)

    private val div2ViewFactory: Div2ViewFactory = Div2ViewFactory(aware)

    /**
     * Both padding delegates are recreated in each onCreateView and nulled in onDestroyView, so
     * the safe calls elsewhere skip padding work when no view exists.
     */
    private var topPadding: PaddingDelegate? = null
    private var bottomPadding: PaddingDelegate? = null
    private var backgroundDelegate: BackgroundDelegate? = null

    override fun onCreateView(container: ViewGroup): View {
        val context = container.context

        val div2Context = div2ContextProvider.create(context, lifecycleOwner)

        this._binding =
            EvsanixScaffoldViewBinding(
                context,
                div2Context,
                div2ViewFactory,
                documentEventSender = documentEventSender,
            )

        // _binding is already assigned above, so findContent resolves here. The padding it reads
        // now is kept as the value onDestroyView restores, because it is captured before any
        // scaffold padding is applied.
        topPadding =
            PaddingDelegate(
                relativeView = binding.topView,
                initialContentPadding = findContent()?.paddingTop,
                paddingSetter = { paddingDimen ->
                    findContent()?.setPaddingTop(paddingDimen)
                },
            )

        bottomPadding =
            PaddingDelegate(
                relativeView = binding.bottomView,
                initialContentPadding = findContent()?.paddingBottom,
                paddingSetter = { paddingDimen ->
                    findContent()?.setPaddingBottom(paddingDimen)
                },
            )

        backgroundDelegate = BackgroundDelegate(colorResolver, binding.rootView)

        return binding.rootView
    }

    override fun onDestroyView(view: View) {
        // Restores the content padding captured at creation. resetPadding does nothing when that
        // captured value was null.
        topPadding?.resetPadding { paddingDp ->
            findContent()?.updatePadding(top = paddingDp)
        }
        bottomPadding?.resetPadding { paddingDp ->
            findContent()?.updatePadding(bottom = paddingDp)
        }

        topPadding = null
        bottomPadding = null

        backgroundDelegate?.clear()
        backgroundDelegate = null

        // The binding is torn down before the field is cleared, so the getter still resolves here.
        binding.onDestroy()
        _binding = null
    }

    override fun getContentContainer(view: View): ViewGroup {
        return binding.containerView
    }

    /**
     * Relative padding depends on measured height, which can change with the configuration;
     * reapplying re-runs the last value, and Relative values wait for the next layout.
     */
    override fun onConfigurationChanged() {
        topPadding?.reapplyPadding()
        bottomPadding?.reapplyPadding()
    }

    override fun onUpdateState(update: ScaffoldUpdate) {
        val scaffold = update.scaffold
        // Updates that carry another scaffold type are ignored, and the views keep whatever was
        // bound earlier.
        if (scaffold !is EvsanixScaffold) return

        val documentContext = DocumentContext(update.shared)

        // While refreshing, animations is null, so slots are rebound without playing any onShow
        // animation.
        val animations = scaffold.animations.takeUnless { update.refreshing }

        // Each of the four slots follows the same steps: show and bind when present, optionally
        // animate, otherwise set to gone.
        if (scaffold.topView != null) {
            binding.topView.visible()
            val vo = evsanixSnippetFormatter.formatSimple(scaffold.topView, documentContext, actionDispatcher)
            bindDivView(binding.topView, vo, scaffold.topView.bindingMethod)

            animations?.topView?.onShow?.let { onShow ->
                animationPlayer.play(onShow, binding.topView.toAnimationView())
            }
        } else {
            binding.topView.gone()
        }

        if (scaffold.bottomView != null) {
            binding.bottomView.visible()
            val vo = evsanixSnippetFormatter.formatSimple(scaffold.bottomView, documentContext, actionDispatcher)
            bindDivView(binding.bottomView, vo, scaffold.bottomView.bindingMethod)

            animations?.bottomView?.onShow?.let { onShow ->
                animationPlayer.play(onShow, binding.bottomView.toAnimationView())
            }
        } else {
            binding.bottomView.gone()
        }

        if (scaffold.overlayView != null) {
            binding.overlayView.visible()
            val vo = evsanixSnippetFormatter.formatSimple(scaffold.overlayView, documentContext, actionDispatcher)
            bindDivView(binding.overlayView, vo, scaffold.overlayView.bindingMethod)

            animations?.overlayView?.onShow?.let { onShow ->
                animationPlayer.play(onShow, binding.overlayView.toAnimationView())
            }
        } else {
            binding.overlayView.gone()
        }

        if (scaffold.backgroundView != null) {
            binding.backgroundView.visible()
            val vo = evsanixSnippetFormatter.formatSimple(scaffold.backgroundView, documentContext, actionDispatcher)
            bindDivView(binding.backgroundView, vo, scaffold.backgroundView.bindingMethod)

            animations?.backgroundView?.onShow?.let { onShow ->
                animationPlayer.play(onShow, binding.backgroundView.toAnimationView())
            }
        } else {
            binding.backgroundView.gone()
        }

        // A null padding value sets zero padding, not the padding captured at creation.
        topPadding?.applyPadding(scaffold.topPadding?.value)
        bottomPadding?.applyPadding(scaffold.bottomPadding?.value)

        backgroundDelegate?.applyBackground(scaffold.backgroundColor)
    }

    private fun findContent(): View? {
        return _binding?.containerView
    }

    private fun bindDivView(
        cardViewBinding: Div2Container,
        vo: SimpleEvsanixVo?,
        bindingMethod: BindingMethod,
    ) {
        // When the formatter yields null, the slot has already been made visible and keeps its
        // previously bound data.
        if (vo == null) return

        // The data tag is passed alongside the div data, and the snippet's action handler is
        // attached in the configuration lambda.
        bindingFactory
            .create(cardViewBinding)
            .bindingMethod(bindingMethod)
            .setData(vo.vo.data.divData, vo.vo.divDataTag) {
                it.actionHandler = vo.actionHandler
            }
    }

    inner class PaddingDelegate(
        private val relativeView: View,
        private val initialContentPadding: Int?,
        val paddingSetter: (Dimension) -> Unit,
    ) {

        /**
         * Records the most recent request; Relative layout callbacks compare against it to detect
         * that they are stale.
         */
        private var lastAppliedPadding: PaddingValue? = null

        fun applyPadding(padding: PaddingValue?) {
            lastAppliedPadding = padding
            when (padding) {
                is PaddingValue.Absolute -> {
                    // Absolute values are treated as dp, unlike Relative values, which are
                    // converted from pixels.
                    paddingSetter.invoke(padding.absolute.dp())
                }

                is PaddingValue.Relative -> {
                    // Relative padding is a fraction of the relative view's measured height.
                    relativeView.doOnNextLayout {
                        // Uses an identity comparison: if applyPadding ran again before this
                        // layout pass, this older callback is dropped so it can't overwrite the
                        // newer padding. Example: a relative value of 0.5 with a measuredHeight of
                        // 200 sets the padding to 100 px.
                        if (lastAppliedPadding !== padding) return@doOnNextLayout
                        paddingSetter.invoke(
                            (padding.relative * relativeView.measuredHeight).toInt().px(),
                        )
                    }
                }

                null -> {
                    paddingSetter.invoke(Dimension.zero())
                }
            }
        }

        /**
         * A null last value resolves to zero padding again.
         */
        fun reapplyPadding() {
            applyPadding(lastAppliedPadding)
        }

        fun resetPadding(setter: (Int) -> Unit) {
            initialContentPadding?.let {
                setter.invoke(it)
            }
        }
    }

    /**
     * Keeps at most one colour subscription alive for the root view at a time.
     */
    class BackgroundDelegate(
        private val colorResolver: ThemedColorResolver,
        private val view: View,
    ) {

        private var backgroundSubscription: Subscription? = null

        fun applyBackground(backgroundColor: ThemedColor?) {
            // Cancels any earlier subscription first, so a previous colour can't keep repainting
            // the view.
            clear()

            if (backgroundColor == null) {
                // With no themed colour, the resolver's colour for null is set once and no
                // subscription is kept.
                view.setBackgroundColor(colorResolver.getColor(null))
                return
            }

            // The callback repaints the background each time the resolver reports a colour for
            // this themed value, until clear unsubscribes it.
            backgroundSubscription =
                colorResolver.observeColor(backgroundColor) { _, color ->
                    view.setBackgroundColor(color)
                }
        }

        fun clear() {
            backgroundSubscription?.unsubscribe()
            backgroundSubscription = null
        }
    }
}
