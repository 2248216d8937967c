/*
 * Flutter platform view that hosts a PaymentWidgetView, reports its size in logical pixels to Dart
 * over a per-view method channel, and forwards collapse changes through the shared
 * AppearanceBridge. Construction applies the initial expand state to the bridge and installs this
 * view's collapse listener there; because the bridge holds one listener, the newest view replaces
 * any earlier one. A process-wide counter tracks live views so the bridge listener is cleared only
 * when the last one is disposed.
 */
package app.platform

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import logging.Log2
import app.payment.state.ExpandState
import app.payment.ui.PaymentWidgetView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

@Suppress("DEPRECATION")
class ExpandablePaymentMethodsPlatformView(
    private val context: Context,
    id: Int,
    messenger: BinaryMessenger,
    private val eventSender: FullscreenCreator,
    initialState: ExpandState,
) : PlatformView {

    private val channel = MethodChannel(messenger, "yandex_pay/quickpay/expandable_payment_methods/$id")

    private val layout: FrameLayout = FrameLayout(context)

    private var widget: PaymentWidgetView? = null

    /**
     * Starts at 0, so the first non-zero measured height is always reported.
     */
    private var lastHeight: Float = 0f

    /**
     * Example: a child 720×300 px at density 2.0 gives height 150.0; Dart receives width 360.0 and
     * height 150.0, and a later pass still 300 px tall is skipped even if the width changed.
     */
    private val layoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            if (layout.childCount == 0) return@OnGlobalLayoutListener
            val child = layout.getChildAt(0)
            val childWidth = child.width
            val childHeight = child.height
            if (childWidth == 0 || childHeight == 0) return@OnGlobalLayoutListener
            val args = hashMapOf<String, Double>()
            val density = context.resources.displayMetrics.density
            if (density > 0f) {
                val height = childHeight / density
                if (height == lastHeight) return@OnGlobalLayoutListener
                lastHeight = height
                args["width"] = childWidth.toDouble() / density
                args["height"] = childHeight.toDouble() / density
                channel.invokeMethod("onSizeChanged", args)
            }
        }

    // Forwards the new expanded flag to Dart, then sends the fullscreen hide event. Held by the view,
    // as AppearanceBridge holds it only weakly.
    private val collapseListener =
        OnCollapseStateChangedListener { expanded ->
            channel.invokeMethod("onExpandStateChanged", expanded)
            // Runs after the Dart call has been issued.
            eventSender.send("FullscreenActivityPresenter.hide")
        }

    init {
        // Counted before the try, so a view whose widget fails to build still counts until
        // dispose.
        val count = activeCount.incrementAndGet()
        if (count > 1) {
            Log.w("ExpandablePaymentMethodsPlatformView",
                "Multiple expandable views active (count=$count); only one is supported by the native SDK. Collapse events may be lost for earlier views."
            )
        }
        // If PaymentWidgetView construction throws, widget stays null and the layout stays empty,
        // so no size is ever sent.
        try {
            val w = PaymentWidgetView(context)

            Log2.logger.log("WidgetAppearance.initUi", "state" to initialState)
            AppearanceBridge.applyState(initialState)
            Log2.logger.log("WidgetAppearance.setOnCollapseStateChangedListener", "hasListener" to true)
            AppearanceBridge.collapseListener = WeakReference(collapseListener)

            w.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            layout.addView(w, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))
            widget = w
        } catch (e: Exception) {
            Log.e("ExpandablePaymentMethodsPlatformView", "Widget initialization failed", e)
        }
    }

    override fun getView(): View = layout

    override fun dispose() {
        if (activeCount.decrementAndGet() == 0) {
            Log2.logger.log("WidgetAppearance.setOnCollapseStateChangedListener", "hasListener" to false)
            AppearanceBridge.collapseListener = null
        }
        // Does nothing when initialization failed, since widget is then null.
        widget?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        widget = null
    }

    companion object {
        private val activeCount = AtomicInteger(0)
    }
}
