package app.payment.ui

/** Told when a promo banner asks to show the loyalty program (its "show_loyalty" event). */
public fun interface OnShowLoyaltyListener {
    public fun onShowLoyalty()
}
