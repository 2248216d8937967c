package flex.engine.section.layoutable

import ui.recycler.ViewTypeDelegate
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import flex.engine.section.grid2d.Grid2DLayoutHelper
import items.ListItem

/**
 * Custom ViewHolder for [LayoutableItem].
 *
 * The root view is a [ContainerFrameLayout] whose child Views are measured and positioned
 * during Android's own measure/layout pass via a [Grid2DLayoutHelper].
 * All child ViewHolders are created fresh on [updateLayoutAndCreateChildViews].
 */
internal class LayoutableViewHolder(
    val container: ContainerFrameLayout,
) : RecyclerView.ViewHolder(container) {

    /**
     * Each binding keeps its item's index in the child items, the key passed to the layout helper.
     */
    private val childrenBindings = ArrayList<LayoutableChildBinding>()

    private var layoutHelper: Grid2DLayoutHelper = Grid2DLayoutHelper(container)

    /**
     * Makes sure attach, bind and detach each run only once per attach cycle.
     */
    private var areChildrenAttached: Boolean = false

    /**
     * Walks up the View tree from [container] and returns true if any ancestor carries the
     * document engine container tag.
     */
    private fun isAttachedToDocumentEngineContainer(): Boolean {
        // The walk ends at the first parent that is not a View, which is the top of the hierarchy.
        var current: View = container
        while (true) {
            // 2131361951 is the id of the tag marking the document engine container
            if (current.getTag(2131361951) == true) return true
            current = current.parent as? View ?: break
        }
        return false
    }

    fun clear() {
        // Children receive the detach callback before they are unbound and removed.
        detachChildren()
        childrenBindings.forEach { binding ->
            @Suppress("UNCHECKED_CAST")
            (binding.adapter as ViewTypeDelegate<ListItem, RecyclerView.ViewHolder>)
                .unbindViewHolder(binding.viewHolder)
            container.removeView(binding.viewHolder.itemView)
        }
        childrenBindings.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun detachChildren() {
        if (!areChildrenAttached) return
        childrenBindings.forEach { binding ->
            (binding.adapter as ViewTypeDelegate<ListItem, RecyclerView.ViewHolder>)
                .onViewDetachedFromWindow(binding.viewHolder)
        }
        areChildrenAttached = false
    }

    /**
     * Called from [LayoutableItemAdapter.bindViewHolder] on every bind.
     *
     * Recreates child ViewHolders for each [ListItem] of [item], using the adapter that
     * [childAdapterFactory] returns for it. Items without an adapter are skipped.
     * The children are added and bound later in [attachChildrenIfReady].
     */
    fun updateLayoutAndCreateChildViews(
        item: LayoutableItem,
        childAdapterFactory: (ListItem) -> ViewTypeDelegate<*, *>?,
    ) {
        // Old children must be unbound and removed before new ones replace the bindings.
        clear()

        layoutHelper.gridLayout = item.gridLayout
        layoutHelper.virtualMetadata = item.virtualMetadata

        item.childItems.forEachIndexed { index, listItem ->
            val adapter = getOrCreateAdapter(listItem, childAdapterFactory) ?: return@forEachIndexed
            // Created against the container but not yet added to it; adding waits for
            // attachChildrenIfReady.
            val vh = adapter.createViewHolder(container)
            childrenBindings.add(
                LayoutableChildBinding(adapter = adapter, viewHolder = vh, item = listItem, index = index)
            )
        }
        // Links the container back to this holder so its attach, layout and measure callbacks
        // reach it.
        container.attachViewHolder(this)
        // If the container is already attached, onAttachedToWindow will not fire again. This
        // requests a remeasure and gives onLayout a chance to attach the new children.
        container.requestLayout()
    }

    private fun getOrCreateAdapter(
        listItem: ListItem,
        childAdapterFactory: (ListItem) -> ViewTypeDelegate<*, *>?,
    ): ViewTypeDelegate<*, *>? = childAdapterFactory(listItem)

    /**
     * Adds and binds child ViewHolders once the container is inside the document engine
     * container. Called from [ContainerFrameLayout.onAttachedToWindow] and
     * [ContainerFrameLayout.onLayout]. No-op if already attached.
     */
    @Suppress("UNCHECKED_CAST")
    private fun attachChildrenIfReady() {
        if (areChildrenAttached) return
        // Outside the engine container the children stay unadded; later onLayout calls retry.
        if (!isAttachedToDocumentEngineContainer()) return
        // For each child the order is add, then bind, then the attached callback.
        childrenBindings.forEach { binding ->
            if (binding.viewHolder.itemView.parent == null) container.addView(binding.viewHolder.itemView)
            (binding.adapter as ViewTypeDelegate<ListItem, RecyclerView.ViewHolder>)
                .bindViewHolder(binding.viewHolder, binding.item)
            (binding.adapter as ViewTypeDelegate<ListItem, RecyclerView.ViewHolder>)
                .onViewAttachedToWindow(binding.viewHolder)
        }
        areChildrenAttached = true
    }

    private fun measureAndLayout(containerWidth: Int): Int {
        // Keys are indexes into childItems, the grid's virtual positions; items without an adapter
        // leave no binding and no view.
        val viewsByIndex = childrenBindings.associate { b -> b.index to b.viewHolder.itemView }
        return layoutHelper.measureAndLayoutChildren(containerWidth, viewsByIndex)
    }

    /**
     * Bundles a child section's adapter, its ViewHolder, its [ListItem] and that item's index.
     */
    class LayoutableChildBinding(
        val adapter: ViewTypeDelegate<*, *>,
        val viewHolder: RecyclerView.ViewHolder,
        val item: ListItem,
        val index: Int,
    )

    /**
     * Root view for a [LayoutableViewHolder].
     *
     * Child Views are measured and positioned by the [Grid2DLayoutHelper]
     * owned by the parent [LayoutableViewHolder].
     */
    class ContainerFrameLayout(context: Context) : FrameLayout(context) {

        private var viewHolder: LayoutableViewHolder? = null

        fun attachViewHolder(vh: LayoutableViewHolder) {
            viewHolder = vh
        }

        public override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            viewHolder?.attachChildrenIfReady()
        }

        public override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            viewHolder?.detachChildren()
        }

        /**
         * Attaches the [LayoutableViewHolder] children if they are not attached yet;
         * the children themselves are positioned during [onMeasure].
         */
        public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            // super is not called, so FrameLayout does not position the children; the grid helper
            // already placed them during onMeasure.
            viewHolder?.attachChildrenIfReady()
        }

        public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The height spec is ignored: the height is whatever the grid helper reports, or 0
            // when no holder is linked.
            val containerWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            val totalHeight = viewHolder?.measureAndLayout(containerWidth) ?: 0
            setMeasuredDimension(containerWidth, totalHeight)
        }
    }
}
