/*
 * Shows DivKit snippets in a RecyclerView. Each holder wraps a Div2View, built from a fresh div
 * context, inside a Div2Container. Each bind creates a new DivViewBinding from the factory and
 * feeds it the item's div data along with a DivActionHandlerProxy over the item's callbacks.
 * Holders observe the owner's lifecycle only while attached to the window. Visibility callbacks
 * either log div visibility or send first/last visible item events keyed by the bound item id.
 * Unbinding cleans up the binding and media, and fully cleans the div view only when the item did
 * not ask for rebind.
 */
package flex.section.evsanix

import com.yandex.div2.DivAction
import com.yandex.div2.DivSightAction

import android.view.ViewGroup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivViewFacade
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver

import flex.engine.event.tracker.DocumentEventSender
import flex.engine.event.tracker.documentEvents.DocumentVisualEvent
import flex.engine.listener.OnVisibleItemChangedListener
import flex.engine.listener.OnVisibleListener
import flex.engine.visibility.VisibleBoundsAware
import flex.extension.evsanix.BindingMethod
import flex.extension.evsanix.view.DivViewBinding
import flex.extension.evsanix.view.DivViewBindingFactory

import app.view.bindings.Div2ViewFactory
import div.context.DivContextFactory
import divcontainer.Div2Container
import handlers.ActionHandlerDelegate
import items.CallbacksHolder
import items.ItemCallbacksImpl
import ui.recycler.ViewTypeDelegate

/**
 * Адаптер дивкит-элементов, использующий классическую модель ciewBinding'ов
 *
 */
class EvsanixItemAdapter(
    private val div2ContextProvider: DivContextFactory,
    aware: VisibleBoundsAware,
    private val lifecycleOwner: LifecycleOwner,
    private val viewHolderFactory: ViewHolderFactory = ViewHolderFactory.default,
    private val bindingFactory: DivViewBindingFactory = DivViewBindingFactory.default,
    private val eventSender: DocumentEventSender? = null,
) : ViewTypeDelegate<EvsanixItem, EvsanixItemAdapter.ViewHolder>() {

    /**
     * Java callers get overloads without an event sender; passing null means holders never send
     * first/last visible item events.
     */
    @JvmOverloads
    constructor(
        div2ContextProvider: DivContextFactory,
        aware: VisibleBoundsAware,
        lifecycleOwner: LifecycleOwner,
        viewHolderFactory: ViewHolderFactory = ViewHolderFactory.default,
        bindingFactory: DivViewBindingFactory = DivViewBindingFactory.default,
    ) : this(div2ContextProvider, aware, lifecycleOwner, viewHolderFactory, bindingFactory, null)

    /**
     * A single factory, built from the visibility-bounds source, creates the Div2View for every
     * holder of this adapter.
     */
    private val div2ViewFactory = Div2ViewFactory(aware)

    /**
     * A new proxy is built on every bind so actions reach this item's callbacks. The id is stored
     * after setData so later visible-item events report this model's id.
     */
    override fun bindViewHolder(holder: ViewHolder, item: EvsanixItem) {
        holder.setData(item.model, DivActionHandlerProxy(item.callbacks), item.rebindSnippet, item.bindingMethod)
        holder.boundItemId = item.model.id
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        // Each holder gets its own div context from the parent's context and the adapter's
        // lifecycle owner; the view fills the width and wraps its content height.
        val div2View = div2ViewFactory.create(
            div2ContextProvider.create(parent.context, lifecycleOwner),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )
        // The factory and sender are injected after creation because ViewHolderFactory.create
        // takes only the view; without bindingFactory, setData would bind nothing.
        return viewHolderFactory.create(div2View).apply {
            bindingFactory = this@EvsanixItemAdapter.bindingFactory
            eventSenderRef = eventSender
        }
    }

    /**
     * The checks run in state order, so for an owner already resumed the holder receives onStart
     * and then onResume.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        lifecycleOwner.lifecycle.addObserver(holder)
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            holder.onStart(lifecycleOwner)
        }
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            holder.onResume(lifecycleOwner)
        }
    }

    /**
     * Removing the observer on detach keeps the lifecycle from holding or notifying holders that
     * are off screen.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        lifecycleOwner.lifecycle.removeObserver(holder)
    }

    override fun unbindViewHolder(holder: ViewHolder) {
        holder.unbind()
    }

    interface ViewHolderFactory {

        fun create(view: Div2View): ViewHolder

        fun create(container: Div2Container): ViewHolder

        companion object {

            /**
             * The Div2View overload wraps the view in a new Div2Container and copies its layout
             * params, falling back to wrap/wrap when the view has none.
             */
            val default: ViewHolderFactory = object : ViewHolderFactory {
                override fun create(container: Div2Container): ViewHolder = ViewHolder(container)

                override fun create(view: Div2View): ViewHolder {
                    return ViewHolder(
                        Div2Container(view.context, view).apply {
                            layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }
                    )
                }
            }
        }
    }

    open class ViewHolder(val container: Div2Container) :
        RecyclerView.ViewHolder(container),
        OnVisibleListener,
        DefaultLifecycleObserver,
        OnVisibleItemChangedListener {

        /**
         * Stays null when the adapter was built without a sender, which makes onFirstVisibleItem
         * and onLastVisibleItem send nothing.
         */
        internal var eventSenderRef: DocumentEventSender? = null
        internal var bindingFactory: DivViewBindingFactory? = null
        internal var boundItemId: String? = null

        /**
         * Replaced on every setData and set to null by unbind.
         */
        private var itemBinding: DivViewBinding? = null
        /**
         * Records the last bind's rebindSnippet, which decides whether unbind runs
         * divView.cleanup.
         */
        private var useRebind: Boolean = false

        private val divView: Div2View get() = container.divView

        override fun onVisible() {
            divView.tryLogVisibility()
        }

        /**
         * `?: return` leaves the method before the event is built, so an unbound holder sends
         * nothing; with a null sender the argument is not evaluated at all.
         */
        override fun onFirstVisibleItem() {
            eventSenderRef?.send(
                DocumentVisualEvent.OnFirstVisibleItemChanged(
                    itemId = boundItemId ?: return
                )
            )
        }

        override fun onLastVisibleItem() {
            eventSenderRef?.send(
                DocumentVisualEvent.OnLastVisibleItemChanged(
                    itemId = boundItemId ?: return
                )
            )
        }

        /* Собственной реакции на события жизненного цикла нет */

        override fun onCreate(owner: LifecycleOwner) {
        }

        override fun onStart(owner: LifecycleOwner) {
        }

        override fun onResume(owner: LifecycleOwner) {
        }

        override fun onPause(owner: LifecycleOwner) {
        }

        override fun onStop(owner: LifecycleOwner) {
        }

        override fun onDestroy(owner: LifecycleOwner) {
        }

        /**
         * The binding method is applied before setData so it takes effect for this data; the
         * lambda installs the item's action handler on what the binding passes in.
         */
        fun setData(
            vo: EvsanixSnippetVo,
            divActionHandler: DivActionHandler,
            rebindSnippet: Boolean,
            bindingMethod: BindingMethod?
        ) {
            useRebind = rebindSnippet
            itemBinding = bindingFactory?.create(container)
            itemBinding?.bindingMethod(bindingMethod)
            itemBinding?.setData(vo.data.divData, vo.divDataTag) {
                it.setActionHandler(divActionHandler)
            }
        }

        /**
         * The handler is cleared so late actions cannot reach the previous item's callbacks. When
         * rebind was requested, the div view keeps its state for the next bind because cleanup is
         * skipped.
         */
        fun unbind() {
            itemBinding?.cleanup()
            itemBinding = null
            divView.setActionHandler(null)
            divView.releaseMedia()
            if (!useRebind) {
                divView.cleanup()
            }
        }
    }

    /**
     * The base DivActionHandler gets the first chance at an action. Otherwise the action goes to
     * the item's handler, but only when the callbacks report canHandle. The cast throws if
     * callbacks is not an ItemCallbacksImpl.
     */
    class DivActionHandlerProxy(
        private val callbacks: CallbacksHolder
    ) : DivActionHandler() {

        /**
         * Returns null when there is no handler, letting the caller tell "no handler" apart from a
         * handler's false.
         */
        private fun handleActionOrNull(
            action: DivAction,
            scope: DivViewFacade,
            resolver: ExpressionResolver,
            handler: ActionHandlerDelegate?,
        ): Boolean? {
            return handler?.handleAction(action, scope, resolver)
        }

        private fun handleActionOrNull(
            action: DivSightAction,
            scope: DivViewFacade,
            resolver: ExpressionResolver,
            handler: ActionHandlerDelegate?,
        ): Boolean? {
            return handler?.handleAction(action, scope, resolver)
        }

        /**
         * Trace: super returns false, canHandle is true and the handler is null, so
         * handleActionOrNull gives null and the method returns false.
         */
        override fun handleAction(action: DivAction, divViewFacade: DivViewFacade, resolver: ExpressionResolver): Boolean {
            if (super.handleAction(action, divViewFacade, resolver)) return true

            val itemCallbacksImpl = callbacks as ItemCallbacksImpl
            val handled = if (itemCallbacksImpl.canHandle()) {
                handleActionOrNull(action, divViewFacade, resolver, itemCallbacksImpl.handler)
            } else {
                null
            }

            return handled ?: false
        }

        override fun handleAction(
            action: DivSightAction,
            divViewFacade: DivViewFacade,
            resolver: ExpressionResolver
        ): Boolean {
            // Same path as the DivAction overload, for sight actions.
            if (super.handleAction(action, divViewFacade, resolver)) return true

            val itemCallbacksImpl = callbacks as ItemCallbacksImpl
            val handled = if (itemCallbacksImpl.canHandle()) {
                handleActionOrNull(action, divViewFacade, resolver, itemCallbacksImpl.handler)
            } else {
                null
            }

            return handled ?: false
        }
    }
}
