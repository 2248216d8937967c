/*
 * A FrameLayout that inflates a payment button layout, insists that each required child view
 * exists, and hands a binding of those views to a YPayButtonPresenter. Color scheme, corner radius
 * and outline start from XML attributes, and locale starts at SYSTEM. Changing any of them through
 * its setter builds a new HostConfiguration and has the presenter redraw background and content.
 * The configuration is also applied when the view attaches to a window, and the coroutine scope is
 * cancelled on detach. Measuring clamps the height into a range and raises a too-small width,
 * logging an error for too-small sizes.
 */
package com.yandex.fintechsdk.widgets.button.api

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import databinding.ButtonBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import ypay.widget.HostConfiguration
import ypay.widget.YPayButtonPresenter
import app.config.Language
import app.config.Theme as ColorScheme
import styleable.ViewAttrs
import app.payment.util.DpUtils
import views.ViewLookup
import kotlin.math.roundToInt

open class YPayButton(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    val binding: ButtonBinding
    internal var configurator: YPayButtonPresenter
    val buttonScope: CoroutineScope

    init {
        val layoutInflater = LayoutInflater.from(context)
        // The layout is attached to this view, so the lookups below search this view's own
        // children.
        layoutInflater.inflate(R.layout.view_ypay_button, this, true)

        val frameRootView = ViewLookup.findView(R.id.rootFrameView, this) as FrameLayout?
        val linearRootView = ViewLookup.findView(R.id.rootLinearView, this) as LinearLayout?
        val backgroundContainer = ViewLookup.findView(R.id.backgroundContainer, this) as LinearLayout?
        val leftIconView = ViewLookup.findView(R.id.leftIconImageView, this) as ImageView?
        val rightIconView = ViewLookup.findView(R.id.rightIconImageView, this) as ImageView?
        val titleView = ViewLookup.findView(R.id.titleTextView, this) as TextView?
        val subtitleView = ViewLookup.findView(R.id.subtitleTextView, this) as TextView?
        val priceView = ViewLookup.findView(R.id.priceTextView, this) as TextView?

        if (frameRootView == null) {
            // A missing view throws at construction, naming the resource, so the binding is never
            // built from partial views.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.rootFrameView))
        }
        if (linearRootView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.rootLinearView))
        }
        if (backgroundContainer == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.backgroundContainer))
        }
        if (leftIconView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.leftIconImageView))
        }
        if (rightIconView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.rightIconImageView))
        }
        if (titleView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.titleTextView))
        }
        if (subtitleView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.subtitleTextView))
        }
        if (priceView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.priceTextView))
        }

        binding = ButtonBinding(
            this,
            frameRootView,
            linearRootView,
            leftIconView,
            rightIconView,
            titleView,
            subtitleView,
            priceView
        )
        // The presenter owns the state that applyConfiguration mutates, so it must exist before
        // any setter or attach call reaches it.
        configurator = YPayButtonPresenter(binding)
        // SupervisorJob keeps one failed child coroutine from cancelling its siblings. After
        // onDetachedFromWindow cancels this scope, it cannot start new work, and a later re-attach
        // does not recreate it.
        buttonScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    // Initial values are read from XML attributes without triggering a configuration update
    open var buttonColorScheme: ColorScheme = run {
        // Property initializers run after the init block, so the presenter already exists. The
        // value is written straight to the backing field, so no redraw happens until attach.
        val colorAttrs = context.obtainStyledAttributes(attrs, ViewAttrs.ATTRS, 0, 0)
        val index = try {
            // The try/finally recycles the typed array even if reading fails.
            colorAttrs.getInt(1, 0)
        } finally {
            colorAttrs.recycle()
        }
        // Attribute value 0, or an absent attribute, gives the first entry. An index past the last
        // entry throws instead of picking a default.
        ColorScheme.entries.getOrNull(index)
            ?: throw IllegalStateException("Unsupported color scheme: $index")
    }
        set(value) {
            // Assigning the current value again is a no-op, so no redundant redraw occurs.
            if (value != field) {
                field = value
                applyConfiguration()
            }
        }

    var cornerRadius: Float = run {
        val radiusAttrs = context.obtainStyledAttributes(attrs, ViewAttrs.ATTRS, 0, 0)
        // The fallback radius comes from a dimension resource and is used when attribute index 2
        // is absent.
        val cornerFlag = resources.getDimension(2131165409)
        try {
            radiusAttrs.getDimension(2, cornerFlag)
        } finally {
            radiusAttrs.recycle()
        }
    }
        set(value) {
            if (value != field) {
                field = value
                applyConfiguration()
            }
        }

    /**
     * Without the attribute the outline is on. This property has no custom setter, so only
     * setOutlineBorder triggers a redraw.
     */
    internal var outlineBorder: Boolean = run {
        val borderAttrs = context.obtainStyledAttributes(attrs, ViewAttrs.ATTRS, 0, 0)
        try {
            borderAttrs.getBoolean(3, true)
        } finally {
            borderAttrs.recycle()
        }
    }

    /**
     * Locale is not read from XML.
     */
    var locale: Language = Language.SYSTEM
        set(value) {
            if (value != field) {
                field = value
                applyConfiguration()
            }
        }

    fun setOutlineBorder(value: Boolean) {
        if (value != outlineBorder) {
            outlineBorder = value
            applyConfiguration()
        }
    }

    fun applyConfiguration() {
        val configurator = configurator
        val configuration = HostConfiguration(
            colorScheme = buttonColorScheme,
            cornerRadius = cornerRadius,
            isOutline = outlineBorder,
            locale = locale
        )
        // The presenter's existing state is mutated in place, and the background is applied before
        // render, both from that same state.
        val state = configurator.state
        state.hostConfiguration = configuration
        configurator.applyBackground(configurator.state)
        configurator.render(configurator.state)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applying here draws the XML-derived initial values, which bypassed the setters.
        applyConfiguration()
    }

    override fun onDetachedFromWindow() {
        buttonScope.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var adjustedWidthSpec = widthMeasureSpec
        val currentHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // If MAX_HEIGHT were 200 and the incoming size 300, the spec becomes 200 with the original
        // mode kept.
        val finalHeightSpec = if (currentHeight > MAX_HEIGHT) {
            View.MeasureSpec.makeMeasureSpec(MAX_HEIGHT, View.MeasureSpec.getMode(heightMeasureSpec))
        } else if (currentHeight < MIN_HEIGHT) {
            // The log call is posted to run after this measure pass, and it repeats on every pass
            // where the height is too small.
            post {
                Log.e("YPayButton", MIN_HEIGHT_ERROR)
            }
            View.MeasureSpec.makeMeasureSpec(MIN_HEIGHT, View.MeasureSpec.getMode(heightMeasureSpec))
        } else {
            heightMeasureSpec
        }

        val currentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        // Width is only raised to the minimum and is never capped.
        if (currentWidth < MIN_WIDTH) {
            post {
                Log.e("YPayButton", MIN_WIDTH_ERROR)
            }
            adjustedWidthSpec = View.MeasureSpec.makeMeasureSpec(
                MIN_WIDTH,
                View.MeasureSpec.getMode(widthMeasureSpec)
            )
        }

        // The parent measures children with the adjusted specs, not the originals.
        super.onMeasure(adjustedWidthSpec, finalHeightSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // After any size change, layout is requested once more just before the next draw.
        doOnPreDraw {
            this.requestLayout()
        }
    }

    companion object {
        @JvmField
        val MIN_HEIGHT = DpUtils.dpToPx(45)
        @JvmField
        val MAX_HEIGHT = DpUtils.dpToPx(100)
        @JvmField
        val MIN_WIDTH = DpUtils.dpToPx(100)
        @JvmField
        val PREFERRED_HEIGHT = DpUtils.dpToPx(160)
        @JvmField
        val PREFERRED_WIDTH = DpUtils.dpToPx(220)

        /**
         * The limit is converted back from pixels to dp with the system display density and
         * rounded, so the message shows the dp figure.
         */
        @JvmField
        val MIN_HEIGHT_ERROR = "YPayButton has incorrect height. Min height must be ${(MIN_HEIGHT.toFloat() / Resources.getSystem().displayMetrics.density).roundToInt()} dp"
        @JvmField
        val MIN_WIDTH_ERROR = "YPayButton has incorrect width. Min width must be ${(MIN_WIDTH.toFloat() / Resources.getSystem().displayMetrics.density).roundToInt()} dp"
    }
}
