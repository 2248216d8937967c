/*
 * Extends GridLayoutManager with two modes chosen by enabledCondition. While it returns false,
 * every layout pass pads the extra layout space with extraLayoutSpace. While it returns true, each
 * onLayoutChildren pass checks whether the lowest decorated child bottom has come within
 * prefetchDistance of the bottom edge, and if so posts loadMoreAction. loadTriggered and
 * lastItemCount carry state between passes, so another load fires only after the item count grows
 * or scrolling goes idle. The scroll flags and the predictive-animation provider can veto or
 * override the base class behavior.
 */
package just.adapter.scroll

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.recycler.LayoutManagerAccess

/**
 * GridLayoutManager, который управляет:
 * 1) подгрузкой при приближении к концу списка;
 * 2) дополнительным пространством раскладки и поддержкой predictive item animations.
 */
class ScrollControlGridLayoutManager(
    context: Context,
    spanCount: Int,
    private val extraLayoutSpace: () -> Int,
    private val prefetchDistance: () -> Int,
    private val loadMoreAction: (() -> Unit)?,
    // Возвращает null, если решение остаётся за GridLayoutManager
    private val predictiveAnimationsProvider: () -> Boolean?,
    // Включает подгрузку; пока выключен, к пространству раскладки добавляется extraLayoutSpace
    private val enabledCondition: () -> Boolean,
) : GridLayoutManager(context, spanCount), LayoutManagerAccess {

    /**
     * Флаг уже запущенной подгрузки. Сбрасывается, когда число элементов выросло
     * или прокрутка остановилась.
     */
    private var loadTriggered = false

    private var lastItemCount = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    var verticalScrollable: Boolean = true
    var horizontalScrollable: Boolean = true

    /**
     * Adds on top of the values the base class computed. For example, base values 0 and 0 with
     * extraLayoutSpace 300 become 300 and 300.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        if (enabledCondition.invoke()) return
        val space = this.extraLayoutSpace.invoke()
        for (index in extraLayoutSpace.indices) {
            extraLayoutSpace[index] += space
        }
    }

    override fun firstVisibleItemPosition(): Int = findFirstVisibleItemPosition()

    override fun lastVisibleItemPosition(): Int = findLastVisibleItemPosition()

    override fun canScrollHorizontally(): Boolean =
        horizontalScrollable && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean =
        verticalScrollable && super.canScrollVertically()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)

        // With loading disabled, the trigger state is not touched at all, so lastItemCount keeps
        // its old value until loading is enabled again.
        if (!enabledCondition.invoke()) return

        val currentItemCount = state.itemCount

        // Сбрасываем флаг, когда появились новые элементы.
        if (currentItemCount > lastItemCount) {
            // Only growth clears the flag; an unchanged or shrinking count keeps a pending trigger
            // blocked.
            loadTriggered = false
        }
        lastItemCount = currentItemCount

        val prefetchDist = prefetchDistance.invoke()

        val shouldTrigger = loadMoreAction != null && !loadTriggered

        // Самый нижний край видимых элементов (с учётом декораций) определяет близость к концу списка.
        if (shouldTrigger && currentItemCount != 0 && childCount != 0) {
            // Returns Int.MIN_VALUE if every getChildAt call yields null, and that value never
            // passes the check below.
            fun bottomEdge(): Int {
                var maxBottom = Int.MIN_VALUE
                for (i in 0 until childCount) {
                    val child = getChildAt(i) ?: continue
                    val bottom = getDecoratedBottom(child)
                    if (bottom > maxBottom) maxBottom = bottom
                }
                return maxBottom
            }

            // Example: with height 1000 and prefetch distance 200, this fires once the lowest
            // child bottom reaches 800 or more.
            if (bottomEdge() >= height - prefetchDist) {
                loadTriggered = true
                // The flag is set before posting, so layout passes that run before the callback do
                // not post it again; posting moves the callback out of the layout pass.
                mainHandler.post { loadMoreAction?.invoke() }
            }
        }
    }

    /**
     * Settling resets the flag even when no items arrived, so the next layout near the end can
     * request a load again.
     */
    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            loadTriggered = false
        }
    }

    /**
     * A non-null answer from the provider wins; null defers to GridLayoutManager.
     */
    override fun supportsPredictiveItemAnimations(): Boolean =
        predictiveAnimationsProvider() ?: super.supportsPredictiveItemAnimations()
}
