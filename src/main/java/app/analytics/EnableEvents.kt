package app.analytics

import app.auth.oauth.ProductEvent

/** Quick pay enabling started. */
object EnableStartEvent : ProductEvent {
    override val type = "QuickPay_Enable_Start"
    override val params: Map<String, String?> = emptyMap()
}

/** Quick pay enabling activated the widget. */
object EnableActivatedEvent : ProductEvent {
    override val type = "QuickPay_Enable_Activated"
    override val params: Map<String, String?> = emptyMap()
}
