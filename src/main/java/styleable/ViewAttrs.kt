package styleable

import com.yandex.fintechsdk.widgets.button.api.R

/** The pay button's attributes: type, theme (colour scheme), corner radius, outline border. */
object ViewAttrs {
    @JvmField
    val ATTRS: IntArray = R.styleable.PaymentButventonView
}
