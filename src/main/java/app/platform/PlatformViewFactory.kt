/*
 * Flutter view factory whose constructor overload decides which platform view create builds: the
 * two-argument form gives the badge view, the Byte form the payment-methods view, and the Char
 * form the promo banner. The third argument's value is never read; only its type selects the
 * overload. Every view gets the activity from ModuleRegistry when one is set, else the given
 * context.
 */
package app.platform

import android.content.Context
import app.payment.ui.BannerSize
import payplugin.ModuleRegistry
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView as FlutterPlatformView
import io.flutter.plugin.platform.PlatformViewFactory as FlutterPlatformViewFactory

class PlatformViewFactory : FlutterPlatformViewFactory {
    private val messenger: BinaryMessenger
    private val bridge: QuickPayEventBridge
    /**
     * Set to 0, 1 or 2 by the constructors; create has no branch for 1, which falls to the else
     * case.
     */
    private val kind: Int

    constructor(messenger: BinaryMessenger, bridge: QuickPayEventBridge) : super(StandardMessageCodec.INSTANCE) {
        this.kind = 0
        this.messenger = messenger
        this.bridge = bridge
    }

    constructor(messenger: BinaryMessenger, bridge: QuickPayEventBridge, _zero: Byte) : super(StandardMessageCodec.INSTANCE) {
        this.kind = 1
        this.messenger = messenger
        this.bridge = bridge
    }

    constructor(messenger: BinaryMessenger, bridge: QuickPayEventBridge, _zero: Char) : super(StandardMessageCodec.INSTANCE) {
        this.kind = 2
        this.messenger = messenger
        this.bridge = bridge
    }

    override fun create(context: Context, viewId: Int, args: Any?): FlutterPlatformView {
        return when (kind) {
            2 -> PlatformView(
                context = ModuleRegistry.activity ?: context,
                id = viewId,
                messenger = messenger,
                size = @Suppress("UNCHECKED_CAST") run {
                    val params = args as? Map<String, Any?>
                    // Example: size "hero" gives HERO; a missing key, a non-string value or
                    // non-map arguments give LARGE.
                    when ((params?.get("size") as? String)) {
                        "slim"  -> BannerSize.SLIM
                        "hero"  -> BannerSize.HERO
                        else    -> BannerSize.LARGE
                    }
                },
            )
            0 -> ActivePaymentMethodBadgePlatformView(
                context = ModuleRegistry.activity ?: context,
                id = viewId,
                messenger = messenger,
            )
            else -> PaymentMethodsPlatformView(
                context = ModuleRegistry.activity ?: context,
                id = viewId,
                messenger = messenger,
            )
        }
    }
}
