/*
 * Times list items from the start of binding until a pre-draw listener on their view reports
 * completion, and logs the results per snippet type and per section. onBeforeBindViewHolder stamps
 * a start time for items that have a snippet type or section name, and onAfterBindViewHolder hands
 * that payload to a pooled listener registered on the view's tree observer. Completed timings
 * collect in batchData and are flushed together by one posted runnable. activeListeners keeps one
 * listener per view, cancelled on rebind, recycle or detach.
 */
package flex.engine.section.metrics

import ui.recycler.ViewTypeDelegate
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import flex.core.velocity.RenderingVelocityMonitoring
import flex.engine.section.model.HasOrigType
import flex.engine.section.model.HasSectionId
import items.HasSnippetType
import items.ListItem
import app.recycler.ViewHolderCallbacks

/**
 * With the defaults, times come from SystemClock.elapsedRealtime and the query path is null, in
 * which case flushBatch logs nothing and just drops the batch.
 */
internal class ItemRenderingMetricsPlugin @JvmOverloads constructor(
    private val renderingVelocityMonitoring: RenderingVelocityMonitoring,
    private val currentTimeProvider: () -> Long = SystemClock::elapsedRealtime,
    private val queryPathProvider: () -> String? = { null }
) : ViewHolderCallbacks() {

    private val renderCompleteCallback = object : RenderCompleteCallback {
        override fun onRenderComplete(
            snippetType: String?, sectionName: String?,
            startTime: Long, endTime: Long, position: Int, view: View
        ) = this@ItemRenderingMetricsPlugin.onRenderComplete(snippetType, sectionName, startTime, endTime, position, view)
    }

    private val listenerRecycleCallback = object : ListenerRecycleCallback {
        override fun onListenerDone(listener: PooledPreDrawListener, view: View) =
            this@ItemRenderingMetricsPlugin.onListenerDone(listener, view)
    }

    private val listenerPool = PreDrawListenerPool(
        renderCompleteCallback,
        listenerRecycleCallback,
        currentTimeProvider
    )
    private val activeListeners: MutableMap<View, PooledPreDrawListener> = mutableMapOf()
    // Keyed by adapter position, so a second completion for the same position before a flush
    // replaces the first.
    private val batchData: MutableMap<Int, RenderingCompletePayload> = mutableMapOf()
    private var batchFlushScheduled = false
    private val flushRunnable: Runnable = Runnable { flushBatch() }

    private fun cancelPendingListener(view: View) {
        val listener = activeListeners.remove(view) ?: return
        batchData.remove(listener.position)
        listener.cancel()
        listenerPool.recycle(listener)
    }

    private fun onListenerDone(listener: PooledPreDrawListener, view: View) {
        activeListeners.remove(view)
        listenerPool.recycle(listener)
    }

    private fun onRenderComplete(
        snippetType: String?, sectionName: String?,
        startTime: Long, endTime: Long, position: Int, view: View
    ) {
        batchData[position] = RenderingCompletePayload(snippetType, sectionName, startTime, endTime)
        if (!batchFlushScheduled) {
            batchFlushScheduled = true
            // Posting defers the flush to the view's message queue, so completions arriving in the
            // meantime share one batch and one post.
            view.post(flushRunnable)
        }
    }

    private fun flushBatch() {
        // Cleared first so any completion after this flush schedules a new post.
        batchFlushScheduled = false
        if (batchData.isEmpty()) return
        val queryPath = queryPathProvider()
        if (queryPath != null) {
            batchData.values.forEach { item ->
                item.snippetType?.let { snippetType ->
                    val timeMs = item.endTime - item.startTime
                    renderingVelocityMonitoring.logCellRendering(snippetType, timeMs, queryPath)
                }
            }
            // Section aggregation: earliest startTime, latest endTime per section
            val sectionEntries = batchData.values.filter { it.sectionName != null }.groupBy { it.sectionName!! }
            // For section A entries spanning 100 to 130 and 110 to 160, the logged time is 160 -
            // 100 = 60, not the sum of item times.
            sectionEntries.forEach { (sectionName, entries) ->
                val startTime = entries.minOf { it.startTime }
                val endTime = entries.maxOf { it.endTime }
                renderingVelocityMonitoring.logSectionRendering(sectionName, endTime - startTime, queryPath)
            }
        }
        batchData.clear()
    }

    override fun onBeforeBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem, position: Int): Any? {
        val snippetType = (item as? HasSnippetType)?.snippetType
        // origType takes precedence over sectionId when an item has both.
        val sectionName = (item as? HasOrigType)?.origType
            ?: (item as? HasSectionId)?.sectionId
        // Items with neither name get no payload, so onAfterBindViewHolder skips them.
        if (snippetType == null && sectionName == null) return null
        return RenderingStartPayload(snippetType, sectionName, currentTimeProvider())
    }

    override fun onAfterBindViewHolder(
        holder: RecyclerView.ViewHolder, item: ListItem, position: Int,
        delegate: ViewTypeDelegate<*, *>, payload: Any?
    ) {
        if (payload !is RenderingStartPayload) return
        val view = holder.itemView
        val vto = view.viewTreeObserver
        // Drops any earlier listener for this view so at most one is registered per view.
        cancelPendingListener(view)
        // A dead observer cannot take listeners, so this binding goes unmeasured.
        if (!vto.isAlive) return
        val listener = listenerPool.obtain()
        listener.prepare(view, vto, position, payload)
        vto.addOnPreDrawListener(listener)
        activeListeners[view] = listener
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        cancelPendingListener(holder.itemView)
    }

    override fun onDetachedFromRecyclerView() {
        // Listeners are cancelled but not returned to the pool; a flush already posted later finds
        // batchData empty and returns.
        activeListeners.values.forEach { it.cancel() }
        activeListeners.clear()
        batchData.clear()
        batchFlushScheduled = false
    }
}
