/*
 * Binds a widget view to its loader. loadWidget launches a load in the given scope and either
 * shows the resulting view, or hides the widget and reports the error. Requests that arrive during
 * a load are coalesced so only the latest runs next. executeDivAction routes a div action to the
 * div view shown inside the widget, and inflateWidget puts a freshly inflated placeholder in
 * place. The running job and the pending request are plain fields, read and written without locks.
 */
package payment.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivAction
import divaction.DivActionRequest
import org.json.JSONObject
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2
import widget.RefreshRequest
import widget.WidgetLoader
import app.payment.ui.BaseWidget

class WidgetViewHandle(
    val attached: Boolean,
    val controller: WidgetLoader,
    val viewType: Int,
    val logger: Logger2,
    val errorHandler: (Throwable) -> Unit,
    val onAttach: () -> Unit,
    val inflater: (Context, Int, Int) -> View,
) {
    var view: BaseWidget? = null
    var loadJob: Job? = null
    var reloadJob: Job? = null
    var updateJob: Job? = null

    /**
     * Job of the running load loop. A new loop is launched only when this is null or no longer
     * active.
     */
    var loadInProgress: Job? = null
    /**
     * Holds the latest request received during a load, and each new one overwrites the previous.
     * If A, B and C arrive mid-load, only C is loaded next.
     */
    var pendingModel: RefreshRequest? = null

    fun loadWidget(
        widget: BaseWidget,
        model: RefreshRequest,
        scope: LifecycleCoroutineScope,
    ) {
        logger.log(
            "WidgetViewHandle.loadWidget",
            "type" to widget::class.simpleName
        )

        // While a load runs, only the latest request is kept and loaded afterwards.
        if (loadInProgress?.isActive == true) {
            logger.log(
                "WidgetViewHandle.loadWidget: load in progress, coalescing reload",
                "type" to widget::class.simpleName
            )
            pendingModel = model
            return
        }

        loadInProgress = scope.launch {
            loadAndShow(widget, model)

            // Drains requests queued while the previous load ran. Clearing pendingModel before
            // loading lets a request that arrives during this load be picked up by the next pass.
            while (true) {
                val nextPending = pendingModel ?: break
                pendingModel = null
                loadAndShow(widget, nextPending)
            }
        }
    }

    /**
     * Loads one request through the controller. On success it replaces the widget's children with
     * the result; on failure it empties and hides the widget and passes the error to errorHandler.
     */
    private suspend fun loadAndShow(widget: BaseWidget, model: RefreshRequest) {
        val result = controller.loadWidget(model)

        val error = result.exceptionOrNull()
        if (error == null) {
            // The success value must be a View for this cast to succeed.
            val view = result.getOrNull() as View
            logger.log(
                "WidgetViewHandle.loadWidget: success",
                "type" to widget::class.simpleName
            )
            widget.apply {
                // Old children are removed first, so the widget holds only the one loaded view.
                removeAllViews()
                addView(view)
                visibility = View.VISIBLE
            }
        } else {
            logger.log(
                "WidgetViewHandle.loadWidget: failure",
                "type" to widget::class.simpleName,
                "error" to error.message,
            )
            widget.apply {
                removeAllViews()
                visibility = View.GONE
            }
            // errorHandler runs after the widget is already emptied and hidden.
            errorHandler(error)
        }
    }

    /**
     * Runs [request]'s div action on the widget's div view: a widget showing nothing gets
     * onWidgetNotFound; only the first child is checked, and one that is not a div view (the
     * placeholder) leaves the action unhandled.
     */
    fun executeDivAction(request: DivActionRequest, parent: ViewGroup) {
        logger.debug(
            "WidgetViewHandle.executeDivAction",
            "type" to parent::class.simpleName,
            "url" to request.url,
            "logId" to request.logId,
        )
        // getChildAt returns null for an empty widget, which is why the child is declared
        // nullable.
        val child: View? = parent.getChildAt(0)
        // With no child, no div view can receive the action, so only onWidgetNotFound fires and
        // neither onHandled nor onUnhandled is called.
        if (child == null) {
            logger.debug(
                "WidgetViewHandle.executeDivAction: view is null, invoking onWidgetNotFound",
                "type" to parent::class.simpleName,
            )
            request.onWidgetNotFound()
            return
        }
        var isHandled = false
        val div2View = child as? Div2View
        if (div2View != null) {
            // The action JSON carries log_id and url, plus payload only when the request has one.
            val json = JSONObject().put("log_id", request.logId).put("url", request.url)
            request.payload?.let { json.put("payload", it) }
            // The boolean from handleActionWithResult decides whether onHandled or onUnhandled
            // fires below.
            isHandled = div2View.handleActionWithResult(DivAction(json))
        }
        logger.debug(
            "WidgetViewHandle.executeDivAction: result",
            "type" to parent::class.simpleName,
            "isHandled" to isHandled,
        )
        if (isHandled) request.onHandled() else request.onUnhandled()
    }

    companion object {
        /**
         * Replaces the widget's content with a freshly inflated view (its placeholder). The
         * inflater takes the width before the height.
         */
        fun inflateWidget(
            view: BaseWidget,
            designWidthPx: Int,
            targetWidthPx: Int,
            inflater: (Context, Int, Int) -> View,
        ) {
            val widget = view
            val context = widget.context
            val view = inflater(context, targetWidthPx, designWidthPx)
            // Uses the same replace-and-show steps as a successful load, so this placeholder stays
            // until a loaded view replaces it.
            widget.apply {
                removeAllViews()
                addView(view)
                visibility = View.VISIBLE
            }
        }
    }
}
