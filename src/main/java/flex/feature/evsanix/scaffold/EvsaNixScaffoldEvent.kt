package flex.feature.evsanix.scaffold

import com.yandex.div.core.view2.Div2View
import flex.engine.event.tracker.Event
import java.lang.ref.WeakReference

/** What an evsanix scaffold tells the document's event sender. */
sealed class EvsaNixScaffoldEvent : Event() {
    /** Its views were made. */
    class DidSetupView(
        val backgroundView: WeakReference<Div2View>,
        val topView: WeakReference<Div2View>,
        val bottomView: WeakReference<Div2View>,
        val overlayView: WeakReference<Div2View>,
    ) : EvsaNixScaffoldEvent()
}
