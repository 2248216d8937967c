/*
 * Hosts a YPayButton inflated from a layout and maps this view's properties onto it. Each property
 * starts from the theme's styled attributes, read with no attribute set, and its setter pushes
 * later changes to the inner button. A launcher must be stored in paymentSession before bindTo is
 * called. setState forwards launcher states to the button's configurator, and detaching cancels
 * the job and scope and drops the session.
 */
package app.payment3

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.network.client.PaymentListener
import app.payment.util.isDarkMode
import app.payment5.YPayLauncher
import com.yandex.fintechsdk.widgets.button.api.YPayButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import paybutton.events.ButtonShown
import app.config.Theme
import ypay.widget.YPayButtonState
import ypay.widget.YPayButtonPresenter

class YPayButtonView(
    context: Context
) : FrameLayout(context, null, 0) {

    internal val button: YPayButton

    /**
     * These are only cancelled here, in onDetachedFromWindow; nothing in this class assigns them.
     */
    internal var scope: CoroutineScope? = null
    internal var collectJob: Job? = null
    internal var paymentSession: YPayLauncher? = null

    /**
     * Allow the use of OnClickListener only in the right context.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Throws for every plain listener, so clicks are wired only through bindTo, which calls
        // super.setOnClickListener directly.
        throw IllegalStateException("Use setOnClickListener(YPayButton.OnClickListener) override for setting the listener")
    }

    /**
     * Must stay above the property initializers below: Kotlin runs them in declaration order, and
     * each of them uses button.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ypay_button, this)
        button = findViewById<YPayButton>(R.id.ypayButton)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(resources.getResourceName(R.id.ypayButton))
            )
    }

    /**
     * The int is an index into PaymentKind.entries, defaulting to 0. An index past the last entry
     * throws IllegalStateException from the constructor.
     */
    var buttonType: PaymentKind = context.obtainStyledAttributes(null, R.styleable.PaymentButventonView, 0, 0).let { array ->
        try {
            array.getInt(R.styleable.PaymentButventonView_type, 0)
        } finally {
            array.recycle()
        }
    }.let { type ->
        PaymentKind.entries.getOrNull(type) ?: error("Unsupported button type: $type")
    }.also { setConfigurator(it) }
        set(value) {
            field = value
            setConfigurator(value)
        }

    var colorScheme: Theme = context.obtainStyledAttributes(null, R.styleable.PaymentButventonView, 0, 0).let { array ->
        try {
            array.getInt(R.styleable.PaymentButventonView_theme, 0)
        } finally {
            array.recycle()
        }
    }.let { scheme ->
        Theme.entries.getOrNull(scheme) ?: error("Unsupported color scheme: $scheme")
    }.also { button.buttonColorScheme = it }
        set(value) {
            // Only a real change reaches the button.
            if (field != value) {
                field = value
                button.buttonColorScheme = value
            }
        }

    /**
     * Falls back to the ypay_default_button_corner_radius dimension, in pixels. Unlike the scheme,
     * every assignment is pushed, even an unchanged one.
     */
    var cornerRadius: Float = context.obtainStyledAttributes(null, R.styleable.PaymentButventonView, 0, 0).let { array ->
        val default = resources.getDimension(R.dimen.ypay_default_button_corner_radius)
        try {
            array.getDimension(R.styleable.PaymentButventonView_cornerRadius, default)
        } finally {
            array.recycle()
        }
    }.also { button.cornerRadius = it }
        set(value) {
            field = value
            button.cornerRadius = value
        }

    var hasOutlineBorder: Boolean = context.obtainStyledAttributes(null, R.styleable.PaymentButventonView, 0, 0).let { array ->
        try {
            array.getBoolean(R.styleable.PaymentButventonView_hasOutlineBorder, true)
        } finally {
            array.recycle()
        }
    }.also { button.outlineBorder = it }
        set(value) {
            if (field != value) {
                field = value
                button.outlineBorder = value
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    /** Shows the launcher's state: its content state and personalization, in this view's appearance. */
    internal fun setState(state: YPayButtonState) {
        button.configurator.state = state
        button.applyConfiguration()
    }

    private fun setConfigurator(buttonKind: PaymentKind) {
        when (buttonKind) {
            // Only PAY installs a presenter. The when is a statement, so any other kind leaves the
            // current configurator in place.
            PaymentKind.PAY -> button.configurator = YPayButtonPresenter(button.binding)
        }
    }

    /**
     * With no paymentSession, only an error is logged and no listener or click handler is set. The
     * click handler captures the session at bind time and runs openPaymentIntent on it.
     */
    internal fun bindTo(listener: PaymentListener, openPaymentIntent: YPayLauncher.() -> Unit) {
        val session = paymentSession
        if (session == null) {
            Log.e(
                "YPayButton",
                "Please, bind YPayButton with the payment session via paymentSession::bindTo function"
            )
            return
        }
        session.listener = listener
        super.setOnClickListener {
            with(session) {
                openPaymentIntent()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reported on each attach, but only while a session with analytics is set.
        paymentSession?.analytics?.report(
            ButtonShown(
                isDarkMode = resources.isDarkMode,
                size = button.configurator.textLevel.name,
                theme = colorScheme.name
            )
        )
    }

    override fun onDetachedFromWindow() {
        collectJob?.cancel()
        scope?.cancel()
        // After reattaching, no ButtonShown is reported until paymentSession is set again.
        paymentSession = null
        super.onDetachedFromWindow()
    }
}
