/*
 * Creates an ExpandablePaymentMethodsPlatformView for each Flutter request, preferring the
 * activity from ModuleRegistry over the given context and reading the initial expand state from
 * the creation arguments.
 */
package app.platform

import android.content.Context
import app.payment.state.ExpandState
import payplugin.ModuleRegistry
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class ExpandablePaymentMethodsViewFactory(
    private val messenger: BinaryMessenger,
    private val bridge: QuickPayEventBridge,
    private val eventSender: FullscreenCreator,
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val activeContext = ModuleRegistry.activity ?: context
        val params = args as? Map<String, Any?>
        // Only the string "expanded" yields EXPANDED; any other value, a missing key, or arguments
        // that are not a map yield COLLAPSED.
        val state = when (params?.get("expandState") as? String) {
            "expanded" -> ExpandState.EXPANDED
            else -> ExpandState.COLLAPSED
        }
        return ExpandablePaymentMethodsPlatformView(
            context = activeContext,
            id = viewId,
            messenger = messenger,
            eventSender = eventSender,
            initialState = state,
        )
    }
}
