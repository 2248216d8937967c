package app.payment.res

import ru.renvoza.bristol_app.R

/** The payment widget's attributes: 0 enabled. */
object Styleables {
    @JvmField
    val paymentWidget: IntArray = R.styleable.YandexPaymentWidget
}
