package quickpay.widget

import app.payment.ui.WidgetListener
import payment.widget.PromoBannerController
import slot.SlotSize

/**
 * Ties a banner controller to its listener, slot key and size.
 */
class PromoBannerSlot(
    val controller: PromoBannerController,
    val listener: WidgetListener,
    val slotKey: String,
    val size: SlotSize
)
