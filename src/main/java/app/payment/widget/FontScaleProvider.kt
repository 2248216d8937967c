package app.payment.widget

/** The font scale the payment methods widget is drawn with; null keeps the context's own. */
interface FontScaleProvider {
    val scale: Float?
}
