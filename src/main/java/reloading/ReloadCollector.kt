package reloading

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.payment.ui.BaseWidget
import kotlinx.coroutines.flow.FlowCollector
import payment.widget.WidgetViewHandle
import widget.RefreshRequest

/** A widget's reload events (kind 5, the one its callers make): each reloads the widget's view. */
class ReloadCollector(
    val owner: WidgetViewHandle,
    val view: BaseWidget,
    val lifecycleOwner: LifecycleOwner,
    val kind: Int,
) : FlowCollector<RefreshRequest> {
    override suspend fun emit(value: RefreshRequest) {
        owner.loadWidget(view, value, lifecycleOwner.lifecycleScope)
    }
}
