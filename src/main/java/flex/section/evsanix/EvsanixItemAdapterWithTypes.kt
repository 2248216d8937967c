/*
 * Shows DivKit snippets through DivWrapperView instances that share one Div2ViewCache. Binding
 * passes the item's type, data tag, div data and a proxy action handler to the wrapper. A
 * listener-only rebind swaps just the handler, and unbinding releases the wrapper's view. A custom
 * differ matches items by type and, when both opt in, by itemId. It compares contents by hash plus
 * optional model equality and sends a change payload unless both items want change animation.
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
import com.yandex.div.json.expressions.ExpressionResolver

import flex.engine.listener.OnVisibleListener
import flex.section.evsanix.cache.Div2ViewCache
import flex.section.evsanix.cache.DivWrapperView

import app.diff.DefaultModelDiffer
import app.diff.ItemDiffer
import handlers.ActionHandlerDelegate
import items.CallbacksHolder
import items.ItemCallbacksImpl
import items.ListItem
import ui.recycler.ViewTypeDelegate

/**
 * Адаптер дивкит-элементов, использующий [DivWrapperView]
 *
 */
class EvsanixItemAdapterWithTypes(
    private val div2ViewCache: Div2ViewCache,
    private val lifecycleOwner: LifecycleOwner,
    private val viewHolderFactory: ViewHolderFactory = ViewHolderFactory.default,
) : ViewTypeDelegate<EvsanixItem, EvsanixItemAdapterWithTypes.ViewHolder>() {

    override fun bindViewHolder(holder: ViewHolder, item: EvsanixItem) {
        // The item type goes to the wrapper together with the tag and data.
        holder.setData(item.type, item.model, DivActionHandlerProxy(item.callbacks))
    }

    /**
     * Replaces only the action handler, without passing data again, so actions reach the new
     * item's callbacks. It always returns true.
     */
    override fun bindViewListeners(holder: ViewHolder, item: EvsanixItem): Boolean {
        holder.updateActionHandler(DivActionHandlerProxy(item.callbacks))
        return true
    }

    /**
     * Each holder gets a new DivWrapperView backed by the adapter's shared cache.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return viewHolderFactory.create(
            DivWrapperView(
                cache = div2ViewCache,
                context = parent.context
            )
        )
    }

    /**
     * For an owner already resumed, the holder receives onStart and then onResume.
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
     * Removing the observer on detach stops lifecycle events reaching off-screen holders.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        lifecycleOwner.lifecycle.removeObserver(holder)
    }

    override fun unbindViewHolder(holder: ViewHolder) {
        holder.recycle()
    }

    open class ViewHolder(val view: DivWrapperView) :
        RecyclerView.ViewHolder(view),
        OnVisibleListener,
        DefaultLifecycleObserver {

        override fun onVisible() {
            view.tryLogVisibility()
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

        fun setData(type: String, vo: EvsanixSnippetVo, divActionHandler: DivActionHandler) {
            view.setData(type, vo.divDataTag, vo.data.divData, divActionHandler)
        }

        fun updateActionHandler(divActionHandler: DivActionHandler) {
            view.updateActionHandler(divActionHandler)
        }

        /**
         * Called from unbindViewHolder; the wrapper gives up its current view.
         */
        fun recycle() {
            view.releaseView()
        }
    }

    fun interface ViewHolderFactory {

        fun create(view: DivWrapperView): ViewHolder

        companion object {

            /**
             * The constructor reference fulfils the single method of this fun interface.
             */
            val default: ViewHolderFactory = ViewHolderFactory(::ViewHolder)
        }
    }

    override fun getDiffer(): ItemDiffer = differ

    private val differ: DefaultModelDiffer = object : DefaultModelDiffer() {

        // Only the identity of this one marker object matters; every non-animated change returns
        // the same instance.
        private val changePayload = Any()

        // Trace: two items of the same type and equal itemId where only one has considerItemIds
        // set give false, so the list treats the change as a removal and an insertion.
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return when {
                oldItem === newItem -> true
                oldItem !is EvsanixItem || newItem !is EvsanixItem -> false
                oldItem.type != newItem.type -> false
                else -> {
                    oldItem.differ.considerItemIds && newItem.differ.considerItemIds && (oldItem.itemId == newItem.itemId)
                }
            }
        }

        // The model is compared only unless both items set skipModelCheck. Trace: equal hashes,
        // old skip true and new skip false, so the models are compared.
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            if (oldItem !is EvsanixItem || newItem !is EvsanixItem) return false

            return oldItem.differ.contentHash == newItem.differ.contentHash &&
                (
                    (oldItem.differ.skipModelCheck && newItem.differ.skipModelCheck) ||
                        (oldItem.model == newItem.model)
                    )
        }

        // When both items animate, the payload is null and RecyclerView does a full change
        // animation. Otherwise the shared marker makes it a partial update, which
        // DefaultItemAnimator applies on the same holder.
        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
            if (oldItem !is EvsanixItem || newItem !is EvsanixItem) return null

            val oldDiffer = oldItem.differ
            val newDiffer = newItem.differ

            return when {
                oldDiffer.animateOnChange && newDiffer.animateOnChange -> null
                else -> changePayload
            }
        }
    }

    /**
     * Same routing as the proxy in EvsanixItemAdapter: the base handler goes first, then the
     * item's handler when canHandle is true, with false when neither handles the action. The cast
     * throws if callbacks is not an ItemCallbacksImpl.
     */
    class DivActionHandlerProxy(
        private val callbacks: CallbacksHolder
    ) : DivActionHandler() {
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
         * Trace: super returns false and canHandle is false, so handled is null and the method
         * returns false.
         */
        override fun handleAction(
            action: DivAction,
            divViewFacade: DivViewFacade,
            resolver: ExpressionResolver
        ): Boolean {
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
