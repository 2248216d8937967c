package flex.logger.view

import android.view.ViewGroup
import android.widget.LinearLayout

/** The visual logger's overlay on a screen: a row per issue its [repo] logged ([IssueItemAdapter]), while attached. */
internal class LoggerOverlayView(container: ViewGroup) : LinearLayout(container.context) {
    private val rows = IssueItemAdapter()
    private var subscription: VisualLogHandler.Subscription? = null
    var repo: VisualLogHandler? = null

    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscription = repo?.subscribe(object : VisualLogHandler.Subscriber {
            // Issues may be logged off the main thread: the rows are made on it.
            override fun receive(issues: List<VisualLogHandler.Issue>) {
                val shown = issues.toList()
                post { show(shown) }
            }
        })
    }

    override fun onDetachedFromWindow() {
        subscription?.unsubscribe()
        subscription = null
        super.onDetachedFromWindow()
    }

    private fun show(issues: List<VisualLogHandler.Issue>) {
        removeAllViews()
        for (issue in issues) {
            val holder = rows.createViewHolder(this)
            rows.bindViewHolder(holder, IssueItem(issue))
            addView(holder.itemView)
        }
    }
}
