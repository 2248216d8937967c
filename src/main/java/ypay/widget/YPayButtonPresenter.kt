/*
 * Draws a pay button into an inflated view binding from a YPayButtonState. applyBackground builds
 * a layered, rounded background with a ripple from the theme, the outline flag and the split
 * personalization. render sets text colors and the logo and scales the content to the measured
 * height. It then picks a text-size tier from the measured width and shows content, a spinner or
 * an error text. render stores the tier in textLevel and uses it for the strings in the same call,
 * so it needs a laid-out view: with zero width it returns before the content state is shown.
 */
package ypay.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.text.Html
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.annotation.ColorRes
import app.payment.util.dp
import app.payment.util.getDrawableCompat
import app.payment.util.isNightMode
import app.payment.util.map
import com.yandex.fintechsdk.widgets.button.api.YPayButton
import paybutton.PayButtonPersonalization
import app.config.Language
import app.config.Theme
import databinding.ButtonBinding
import ypay.drawable.ButtonLayerDrawable

internal class YPayButtonPresenter(private val binding: ButtonBinding) {
    val context: Context get() = binding.rootView.context

    /**
     * Volatile, so a write on one thread is seen by readers on others. applyBackground and render
     * take their state as an argument and do not read this field.
     */
    @Volatile
    var state: YPayButtonState = YPayButtonState(
        contentState = ContentState.CONTENT,
        hostConfiguration = HostConfiguration(
            colorScheme = Theme.SYSTEM,
            cornerRadius = 0f,
            isOutline = true,
            locale = Language.SYSTEM,
        ),
        personalizationConfig = PayButtonPersonalization(cashback = null, split = false),
    )

    /**
     * Width tier from the last render that measured a nonzero width; starts at MAX and selects
     * which string variants are used.
     */
    internal var textLevel: TextLevel = TextLevel.MAX

    /**
     * Turns the spinner view once per second at constant speed until cancelled. LOADING starts it,
     * and CONTENT and ERROR cancel it.
     */
    private val spinner = ObjectAnimator.ofFloat(binding.spinnerView, "rotation", 0f, 360f).apply {
        repeatCount = ObjectAnimator.INFINITE
        duration = 1000L
        interpolator = LinearInterpolator()
    }

    /**
     * SYSTEM counts as dark exactly when the device is in night mode.
     */
    private fun Theme.isDark(): Boolean {
        return when (this) {
            Theme.SYSTEM -> context.resources.isNightMode()
            Theme.LIGHT -> false
            Theme.DARK -> true
        }
    }

    /**
     * A dark scheme at night and a light scheme by day both give black; the other two cases give
     * white.
     */
    @ColorRes
    private fun YPayButtonState.colorFroState(): Int {
        return when {
            hostConfiguration.colorScheme.isDark() ->
                if (context.resources.isNightMode()) R.color.black else R.color.white
            else ->
                if (context.resources.isNightMode()) R.color.white else R.color.black
        }
    }

    /**
     * Uses the same crossing rule as colorFroState but with the _70 color variants, for the
     * subtitle. For example, a DARK theme on a device in day mode gives white_70.
     */
    @ColorRes
    private fun Theme.colorForScheme(): Int {
        return when {
            isDark() ->
                if (context.resources.isNightMode()) R.color.black_70 else R.color.white_70
            else ->
                if (context.resources.isNightMode()) R.color.white_70 else R.color.black_70
        }
    }

    fun applyBackground(state: YPayButtonState) {
        val hsc = state.hostConfiguration
        val config = state.personalizationConfig
        // Split styling applies only when split is on and there is no cashback; with cashback the
        // regular layers are used.
        val split = config.split && config.cashback == null
        val isDark = hsc.colorScheme.isDark()
        val context = context
        val drawable = ButtonLayerDrawable(arrayOf())
        // The first matching branch wins, so dark beats outline: a dark split button gets three
        // layers even when isOutline is true.
        val layers = when {
            split && isDark -> listOf(
                R.drawable.button_layer_12,
                R.drawable.button_layer_06,
                R.drawable.button_layer_13,
            )
            split && hsc.isOutline -> listOf(
                R.drawable.button_layer_15,
            )
            split -> listOf(
                R.drawable.button_layer_14,
            )
            isDark -> listOf(
                R.drawable.button_layer_08,
                R.drawable.button_layer_07,
                R.drawable.button_layer_09,
            )
            hsc.isOutline -> listOf(
                R.drawable.button_layer_10,
            )
            else -> listOf(
                R.drawable.button_layer_11,
            )
        }
        layers.map { context.getDrawableCompat(it) }.forEach(drawable::addLayer)

        // Drawable.mutate gives this drawable its own state, so the radius edits below should not
        // reach other drawables loaded from the same resources.
        drawable.mutate()
        // Only GradientDrawable layers take the host corner radius; other layer types keep their
        // own shape.
        for (idx in 0 until drawable.numberOfLayers) {
            val layer = drawable.getDrawable(idx)
            if (layer is GradientDrawable) {
                layer.cornerRadius = hsc.cornerRadius
            }
        }
        val colorStateList = ColorStateList.valueOf(
            context.resources.getColor(R.color.platin, context.theme)
        )
        // The ripple is tinted platin and has no mask, so it is clipped to the composite of the
        // content layers.
        val ripple = RippleDrawable(colorStateList, drawable, null)
        binding.rootView.background = ripple
    }

    /**
     * Color logos keyed by language and whether the theme counts as dark; only RU and EN have
     * entries.
     */
    private val logoIconsMain = mapOf(
        (Language.RU to false) to R.drawable.logo_color_ru,
        (Language.EN to false) to R.drawable.logo_color_en,
        (Language.RU to true) to R.drawable.logo_color_ru_dark,
        (Language.EN to true) to R.drawable.logo_color_en_dark,
    )
    private val logoIconsAlt = mapOf(
        (Language.RU to false) to R.drawable.logo_monochrome_ru,
        (Language.EN to false) to R.drawable.logo_monochrome_en,
        (Language.RU to true) to R.drawable.logo_monochrome_ru_dark,
        (Language.EN to true) to R.drawable.logo_monochrome_en_dark,
    )

    fun render(state: YPayButtonState) {
        val titleText: TextView = binding.titleText
        val subtitleText: TextView = binding.subtitleText

        // The title and subtitle colors both depend on the theme and on the device night mode.
        titleText.setTextColor(context.getColor(state.colorFroState()))
        subtitleText.setTextColor(context.getColor(state.hostConfiguration.colorScheme.colorForScheme()))

        val logoRes = with(state.personalizationConfig) {
            // Split without cashback takes the monochrome set and every other case the color set.
            // A language with no entry falls back to the English logo, with its dark variant
            // chosen by device night mode rather than by theme.
            if (split && cashback == null) logoIconsAlt[state.hostConfiguration.locale.map() to state.hostConfiguration.colorScheme.isDark()]
                ?: if (context.resources.isNightMode()) R.drawable.logo_monochrome_en_dark else R.drawable.logo_monochrome_en
            else logoIconsMain[state.hostConfiguration.locale.map() to state.hostConfiguration.colorScheme.isDark()]
                ?: if (context.resources.isNightMode()) R.drawable.logo_color_en_dark else R.drawable.logo_color_en
        }
        binding.logoView.setImageDrawable(context.getDrawableCompat(logoRes))

        val h = YPayButton.PREFERRED_HEIGHT
        val w = YPayButton.PREFERRED_WIDTH
        var scale = 1f

        binding.contentView.run view@{
            // Nothing is scaled until the content view has a nonzero height; until then scale
            // stays 1.
            if (height != 0) {
                // Scale is the root height over the 52.dp design height. A 39dp-high button gives
                // 0.75, which hides the subtitle and raises the scale to 0.85.
                scale = binding.rootView.height.toFloat() / BUTTON_HEIGHT_DP
                // hide the subtitle on small buttons
                if (scale <= 0.75f) {
                    binding.subtitleText.visibility = View.GONE
                    scale += 0.1f
                }
                // Above 1.3 the content view is not rescaled, but the value still feeds the width
                // thresholds. A 78dp height gives 1.5 and leaves the content's scale unchanged.
                if (scale <= 1.3f) {
                    this@view.scaleX = scale
                    this@view.scaleY = scale
                }
            }
            // With zero width render returns here, after colors, logo and scale are applied but
            // before the content state is shown.
            if (width != 0) {
                val scaledW = (w * scale).toInt()
                val scaledH = (h * scale).toInt()
                val measuredW = this@YPayButtonPresenter.binding.rootView.width
                // A root width of at least the scaled preferred width gives MAX, a width between
                // the scaled height and width gives MEDIUM, and a narrower one gives MIN. Both
                // ranges contain scaledW, and the branches are checked in order, so a width
                // exactly equal to it gives MAX.
                textLevel = when {
                    measuredW in scaledW..Int.MAX_VALUE -> {
                        titleText.textSize = 18f
                        subtitleText.textSize = 14f
                        TextLevel.MAX
                    }
                    measuredW in scaledH..scaledW -> {
                        titleText.textSize = 16f
                        subtitleText.textSize = 12f
                        TextLevel.MEDIUM
                    }
                    else -> TextLevel.MIN
                }
            } else return
        }


        with(state) {
            val stateText = binding.stateText
            val contentGroup = binding.contentGroup
            val spinnerView = binding.spinnerView
            val spinner = this@YPayButtonPresenter.spinner
            when (contentState) {
                ContentState.CONTENT -> {
                    val config = personalizationConfig
                    contentGroup.visibility = View.VISIBLE
                    spinnerView.visibility = View.INVISIBLE
                    stateText.visibility = View.INVISIBLE
                    // Stops the loading animation in case the previous render showed the spinner.
                    spinner.cancel()

                    val subtitleResId: Int?
                    val titleResId: Int?
                    with(textLevel) {
                        // Split with cashback pairs the plain title with the split cashback
                        // subtitle. Split alone uses the split pair, cashback alone the cashback
                        // pair, and neither gives a title with no subtitle. Each getter is called
                        // on the current textLevel.
                        when {
                            config.split && config.cashback != null -> {
                                subtitleResId = splitCashbackSubtitle()
                                titleResId = title()
                            }
                            config.split -> {
                                subtitleResId = splitSubtitle()
                                titleResId = splitTitle()
                            }
                            config.cashback != null -> {
                                subtitleResId = cashbackSubtitle()
                                titleResId = cashbackTitle()
                            }
                            else -> {
                                subtitleResId = null
                                titleResId = title()
                            }
                        }
                    }
                    // A null id hides the subtitle with GONE so it takes no space; the title below
                    // follows the same rule.
                    if (subtitleResId != null) {
                        // The cashback value fills the string's format argument when present. The
                        // text is then parsed as HTML, with images resolved by ThemedImageGetter
                        // for the host theme.
                        val str = context.getString(subtitleResId, config.cashback ?: "")
                        val spanned = Html.fromHtml(
                            str,
                            Html.FROM_HTML_MODE_COMPACT,
                            ThemedImageGetter(this@YPayButtonPresenter, hostConfiguration.colorScheme),
                            null
                        )
                        subtitleText.text = spanned
                        subtitleText.visibility = View.VISIBLE
                    } else {
                        subtitleText.visibility = View.GONE
                    }
                    if (titleResId != null) {
                        titleText.text = context.getString(titleResId)
                        titleText.visibility = View.VISIBLE
                    } else {
                        titleText.visibility = View.GONE
                    }
                }
                ContentState.LOADING -> {
                    spinnerView.visibility = View.VISIBLE
                    contentGroup.visibility = View.INVISIBLE
                    stateText.visibility = View.INVISIBLE
                    // The spinner is tinted with the title color so it matches the text on the
                    // current background; the animator is started on every render in this state.
                    val drawable = context.getDrawableCompat(R.drawable.spinner)?.apply {
                        setTint(context.getColor(state.colorFroState()))
                    }
                    spinnerView.setImageDrawable(drawable)
                    spinner.start()
                }
                ContentState.ERROR -> {
                    with(textLevel) {
                        spinnerView.visibility = View.INVISIBLE
                        contentGroup.visibility = View.INVISIBLE
                        stateText.visibility = View.VISIBLE
                        stateText.setTextColor(context.getColor(state.colorFroState()))
                        spinner.cancel()
                        // The error text follows the width tier: load_error for MAX, empty for
                        // MEDIUM and error_short for MIN.
                        when (this) {
                            TextLevel.MAX -> stateText.text = context.getString(R.string.ypay_button_load_error)
                            TextLevel.MEDIUM -> stateText.text = context.getString(R.string.ypay_button_empty)
                            TextLevel.MIN -> stateText.text = context.getString(R.string.ypay_button_error_short)
                        }
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Design height that the measured root height is divided by to get the content scale.
         */
        val BUTTON_HEIGHT_DP = 52.dp
    }
}
