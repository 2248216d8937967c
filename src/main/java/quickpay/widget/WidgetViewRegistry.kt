package quickpay.widget

import app.payment.ui.BaseWidget
import java.lang.ref.WeakReference

/** The widget views attached now, held weakly (touched on the main thread only). */
class WidgetViewRegistry {
    val items = mutableListOf<WeakReference<BaseWidget>>()
}
