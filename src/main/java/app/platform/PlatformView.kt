/*
 * Three Flutter platform views, each wrapping one native widget in a FrameLayout and talking to
 * Dart over a method channel named with the view id. All three share one sizing scheme: a
 * global-layout listener on the widget reports width and height in logical pixels through
 * onSizeChanged, only when the height changes. The promo banner also forwards loyalty requests and
 * reports init failure to Dart; the badge and payment-methods views only log failures. dispose
 * removes the layout listener and drops the widget reference.
 */
package app.platform

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.payment.ui.ActivePaymentMethodBadge
import app.payment.ui.BaseWidget
import app.payment.ui.BannerSize
import app.payment.ui.PaymentWidgetView
import app.payment.ui.PromoBanner
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import app.payment.ui.OnShowLoyaltyListener
import io.flutter.plugin.platform.PlatformView as FlutterPlatformView

/**
 * Flutter PlatformView backed by the native YandexPromoBanner widget.
 */
@Suppress("DEPRECATION")
class PlatformView constructor(
    private val context: Context,
    id: Int,
    messenger: BinaryMessenger,
    size: BannerSize,
) : FlutterPlatformView {

    /**
     * One channel per view id keeps the events of several banners on screen apart.
     */
    private val channel = MethodChannel(messenger, "yandex_pay/quickpay/promo_banner/$id")

    private val layout: FrameLayout = FrameLayout(context)

    private var widget: BaseWidget? = null

    /**
     * Last reported height in logical pixels; 0 until the first report.
     */
    private var lastHeight: Float = 0f

    /**
     * Skips passes with no child or a zero dimension. Example: 1080×450 px at density 3.0 sends
     * width 360.0 and height 150.0; a later pass with the same height but another width sends
     * nothing.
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

    init {
        val onShowLoyaltyListener =
            OnShowLoyaltyListener {
                // Dart receives onShowLoyalty with no arguments.
                channel.invokeMethod("onShowLoyalty", null)
            }
        try {
            val w = PromoBanner(context)
            // Size and listener are set before the widget is attached to the layout.
            w.size = size
            w.onShowLoyaltyListener = onShowLoyaltyListener
            // Registered on the widget's own observer; dispose removes it through the same widget.
            w.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            layout.addView(w, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))
            widget = w
        } catch (e: Exception) {
            // Failure is logged and also reported to Dart as onError with type modulesNotFound;
            // widget stays null and the layout stays empty.
            Log.e("PromoBannerPlatformView", "YandexPromoBanner initialization failed", e)
            // Posted to the layout's message queue rather than sent inside the constructor, so the
            // call runs later on the UI thread.
            layout.post {
                channel.invokeMethod(
                    "onError",
                    mapOf("type" to "modulesNotFound", "message" to "Subscribe for feature disabled"),
                )
            }
        }
    }

    override fun getView(): View = layout

    override fun dispose() {
        widget?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        widget = null
    }
}

/**
 * Flutter PlatformView backed by the native active payment method badge.
 */
class ActivePaymentMethodBadgePlatformView(
    private val context: Context,
    id: Int,
    messenger: BinaryMessenger,
) : FlutterPlatformView {

    /**
     * Channel name includes the view id so each badge gets its own channel.
     */
    private val channel = MethodChannel(messenger, "yandex_pay/quickpay/active_payment_method_badge/$id")

    private val layout: FrameLayout = FrameLayout(context)

    private var widget: BaseWidget? = null

    private var lastHeight: Float = 0f

    /**
     * Same sizing rule as the banner: report only on a changed non-zero height, divided by display
     * density.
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

    /**
     * Unlike the banner, there is no listener besides sizing and no error is sent to Dart; a
     * failure is only logged.
     */
    init {
        try {
            val w = ActivePaymentMethodBadge(context)
            w.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            layout.addView(w, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))
            widget = w
        } catch (e: Exception) {
            Log.e("ActivePaymentMethodBadgePlatformView", "Widget initialization failed", e)
        }
    }

    override fun getView(): View = layout

    /**
     * Removing is a no-op when initialization failed, as widget is then null.
     */
    override fun dispose() {
        widget?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        widget = null
    }
}

/**
 * Flutter PlatformView backed by the native payment methods widget.
 */
class PaymentMethodsPlatformView(
    private val context: Context,
    id: Int,
    messenger: BinaryMessenger,
) : FlutterPlatformView {

    private val channel = MethodChannel(messenger, "yandex_pay/quickpay/payment_methods/$id")

    private val layout: FrameLayout = FrameLayout(context)

    private var widget: BaseWidget? = null

    private var lastHeight: Float = 0f

    /**
     * Same height-change rule; a density of 2.0 turns a 400 px height into 200.0.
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

    /**
     * Builds a PaymentWidgetView without the expand state or collapse handling that the expandable
     * view sets up.
     */
    init {
        try {
            val w = PaymentWidgetView(context)
            w.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            layout.addView(w, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))
            widget = w
        } catch (e: Exception) {
            // Failure leaves the layout empty and is only logged.
            Log.e("PaymentMethodsView", "YandexPaymentMethodsWidget initialization failed", e)
        }
    }

    override fun getView(): View = layout

    /**
     * A second call has no further effect, since widget is already null.
     */
    override fun dispose() {
        widget?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        widget = null
    }
}
