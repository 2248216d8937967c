/*
 * Pairs a promo banner controller with its loyalty listener, optional slot key and size.
 */
package quickpay.widget

import app.payment.ui.OnShowLoyaltyListener
import payment.widget.PromoBannerWidget
import sizes.BannerLayout

class PromoBannerSlot(
    val controller: PromoBannerWidget,
    val listener: OnShowLoyaltyListener,
    val slotKey: String?,
    val size: BannerLayout
)
