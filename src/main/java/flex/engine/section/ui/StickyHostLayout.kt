package flex.engine.section.ui

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import container.ContentContainerView
import just.adapter.sticky.StickyViewController.SavedState
import ui.recycler.LayoutManagerAccess
import app.sticky.StickyStateDelegate
import app.sticky.InstanceStateDelegate
import app.sticky.StickyDelegateAware
import sticky.StickyViewController as StickyHeaderController

internal class StickyHostLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ContentContainerView(context, attrs, defStyleAttr), StickyDelegateAware {

    /**
     * When null, saving and restoring fall straight through to the base class with no sticky
     * state.
     */
    private var instanceStateDelegate: InstanceStateDelegate? = null

    override fun setInstanceStateDelegate(instanceStateDelegate: InstanceStateDelegate?) {
        this.instanceStateDelegate = instanceStateDelegate
    }

    // intercept restore event with special sticky state:
    // if the state contains info about visible items,
    // the positions are passed to the sticky controller
    // before the base class state is restored
    override fun onRestoreInstanceState(state: Parcelable?) {
        instanceStateDelegate?.let { delegate ->
            val stateDelegate = delegate as StickyStateDelegate
            if (state is SavedState) {
                (stateDelegate.controller as StickyHeaderController).apply {
                    // Positions are set and refreshIgnored runs before the base restore, so the
                    // controller is ready when the list state comes back.
                    topPosition = state.restoredFirstVisibleItemPosition
                    bottomPosition = state.restoredLastVisibleItemPosition
                    refreshIgnored()
                }
                // SavedState wraps the base state, so only the unwrapped superState reaches the
                // base class.
                super.onRestoreInstanceState(state.superState)
            } else {
                super.onRestoreInstanceState(state)
            }
        } ?: super.onRestoreInstanceState(state)
    }

    // intercept save event with special sticky state
    // Note that we are saving ONLY first and last items
    // to figure out what is actually visible when restoring
    override fun onSaveInstanceState(): Parcelable? =
        instanceStateDelegate?.let {
            // A null recyclerView or an unknown layout manager yields null, and the plain
            // superState is saved unwrapped.
            super.onSaveInstanceState().let { superState ->
                (((it as StickyStateDelegate).controller as StickyHeaderController).recyclerView?.layoutManager.let { layoutManager ->
                    when (layoutManager) {
                        is LinearLayoutManager -> layoutManager.run { findFirstVisibleItemPosition() to findLastVisibleItemPosition() }
                        is LayoutManagerAccess -> layoutManager.run {
                            firstVisibleItemPosition() to lastVisibleItemPosition()
                        }
                        else -> null
                    }
                })?.let { visiblePositions ->
                    SavedState(
                        visiblePositions.first,
                        visiblePositions.second,
                        superState
                    )
                } ?: superState
            }
        } ?: super.onSaveInstanceState()
}
