package app.payment.ui

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout

/**
 * Base class for QuickPay [android.widget.FrameLayout] widgets.
 *
 * Creates the content when the view is attached to a window and releases it when detached.
 */
public abstract class BaseWidget(context: Context) : FrameLayout(context, null, 0) {

    private var widget: ConfigurationListener? = null

    init {
        // Starts hidden, and this class never makes it visible.
        visibility = GONE
    }

    protected abstract fun createContent(): ConfigurationListener

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // New content is built on every attach.
        widget = createContent()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwarded only while attached.
        widget?.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the reference stops forwarding; the next attach builds new content.
        widget = null
    }
}
