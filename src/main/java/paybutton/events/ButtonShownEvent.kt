package paybutton.events

import app.request4.NamedParams

/** A payment started from the button. */
object ButtonShownEvent : NamedParams("pay_button_payment_started", emptyMap<String, String>())

/** The payment URL reached the button's launcher in time. */
object PaymentReceivedEvent : NamedParams("pay_button_payment_url_received", emptyMap<String, String>())

/** No payment URL reached the button's launcher in time. */
object TimeoutEvent : NamedParams("pay_button_payment_url_timeout", emptyMap<String, String>())
