/*
 * Builds and binds list rows for issues: each row is a text view inside a horizontal scroll view
 * inside a frame, showing the issue message with a background chosen by severity. Unbinding clears
 * the text so recycled rows show nothing stale.
 */
package flex.logger.view

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.TextView
import flex.logger.FlexLogLevel
import kotlin.math.roundToInt
import ui.recycler.ViewTypeDelegate

internal class IssueItemAdapter : ViewTypeDelegate<IssueItem, IssueViewHolder>() {

    override fun bindViewHolder(holder: IssueViewHolder, item: IssueItem) {
        holder.textView.text = item.model.message

        // ERROR and FAULT share one background; every other level uses the other one.
        when (item.model.type) {
            FlexLogLevel.ERROR,
            FlexLogLevel.FAULT,
                -> {
                holder.textView.setBackgroundResource(2131231177)
            }

            else -> {
                holder.textView.setBackgroundResource(2131231179)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): IssueViewHolder {
        val context = parent.context
        // Margin in pixels from dp, e.g. 8 at density 2.75 gives 22.
        val margin = (DEFAULT_MARGIN * context.resources.displayMetrics.density).roundToInt()
        val textView = TextView(context).apply {
            // Long messages stay on one line and scroll sideways in the scroll view rather than
            // wrapping.
            setHorizontallyScrolling(true)
            setTextColor(context.getColor(2131099817))
            // The same margin serves as inner padding here and as the text view's outer margin
            // below.
            setPadding(margin, margin, margin, margin)
        }
        val scrollView = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            addView(
                textView,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(margin, margin, margin, margin)
                }
            )
        }
        val container = FrameLayout(context).apply {
            addView(
                scrollView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        return IssueViewHolder(container, textView)
    }

    override fun unbindViewHolder(holder: IssueViewHolder) {
        holder.textView.text = null
    }

    companion object {
        private const val DEFAULT_MARGIN = 8
    }
}
