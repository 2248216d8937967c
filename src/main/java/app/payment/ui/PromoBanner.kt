/*
 * Shows a promotional banner. Enabled flag, placement and size come from styled attributes at
 * construction. The caller may override size, placement and the loyalty listener before
 * attachment. On attach, createContent builds the content through QuickPay.createPromoBanner. With
 * no listener, or when the SDK throws IllegalStateException, it returns an empty configuration
 * listener, so the view attaches with no content instead of failing.
 */
package app.payment.ui

import android.content.Context
import logging.Log2
import java.util.UUID
import sizes.BannerLayout
import styles.PromoBannerStyleable

/**
 * A view that displays a promotional banner.
 *
 * Example usage:
 * ```kotlin
 * val banner = PromoBanner(context)
 * banner.onShowLoyaltyListener = { /* handle loyalty program */ }
 * banner.size = BannerSize.HERO
 * banner.placement = "checkout"
 * ```
 */
public class PromoBanner @JvmOverloads constructor(
    context: Context,
) : BaseWidget(context) {
    /**
     * Generated once per instance, so it stays the same across attach and detach cycles; it is
     * used in logs and passed to the SDK.
     */
    public val componentId: String = UUID.randomUUID().toString()

    private var enabled: Boolean = true

    /**
     * Optional placement identifier. Blank values are not passed on.
     */
    public var placement: String? = null

    /**
     * The size of the banner.
     * Valid values are [BannerSize.HERO], [BannerSize.LARGE], and [BannerSize.SLIM].
     */
    public var size: BannerSize = BannerSize.LARGE
        set(value) {
            // The size is consumed only in createContent at attach, like the listener below.
            if (isAttachedToWindow) {
                Log2.d(
                    "YandexPromoBanner.size: view is already attached",
                    "value" to value.value,
                )
                throw IllegalStateException("size must be set before the view is attached to the window")
            }

            Log2.d(
                "YandexPromoBanner.size",
                "value" to value.value,
            )

            field = value
        }

    /**
     * Listener for showing the loyalty program.
     * Must be set before the view is attached to the window.
     */
    public var onShowLoyaltyListener: OnShowLoyaltyListener? = null
        set(value) {
            if (isAttachedToWindow) {
                Log2.d(
                    "YandexPromoBanner.onShowLoyaltyListener: view is already attached",
                    "componentId" to componentId,
                )
                throw IllegalStateException("onShowLoyaltyListener must be set before the view is attached to the window")
            }
            field = value
        }

    /**
     * Runs while the view is unattached, so the size setter here logs but never throws.
     */
    init {
        // Attribute indices: 0 = enabled, 1 = placement, 2 = size.
        context.obtainStyledAttributes(null, PromoBannerStyleable.attrs, 0, 0).run {
            // A missing attribute gives the default 1, which yields LARGE. For example, 0 gives
            // HERO, 2 gives SLIM, and any other value gives LARGE.
            size = when (getInt(2, 1)) {
                0 -> BannerSize.HERO
                2 -> BannerSize.SLIM
                else -> BannerSize.LARGE
            }
            enabled = getBoolean(0, true)
            // May be null when the attribute is absent; blank values are dropped later in
            // createContent.
            placement = getString(1)

            // The attribute array must not be read after it is recycled.
            recycle()
        }
    }

    override fun createContent(): ConfigurationListener {
        // Reads the property once, so the null check and the SDK call use the same value.
        val listener = onShowLoyaltyListener

        if (listener == null) {
            Log2.d(
                "YandexPromoBanner.onWidgetAttached: onShowLoyaltyListener is not set, skipping load",
                "componentId" to componentId,
            )

            return EmptyConfigurationListener()
        }

        try {
            return QuickPay.createPromoBanner(
                enabled = enabled,
                componentId = componentId,
                listener = listener,
                placement = placement?.takeIf { it.isNotBlank() },
                size = when (size) {
                    // Matches through BannerSize.equals, so the match is by string value; LARGE
                    // falls into else.
                    BannerSize.HERO -> BannerLayout.HERO
                    BannerSize.SLIM -> BannerLayout.SLIM
                    else -> BannerLayout.LARGE
                },
                parent = this,
            )
        } catch (e: IllegalStateException) {
            // Catches only IllegalStateException, such as the SDK not being initialized; other
            // exceptions propagate out of attach.
            Log2.d(
                "YandexPromoBanner.onWidgetAttached: quick pay is not initialized, skipping load",
                "componentId" to componentId,
                "error" to (e.message ?: ""),
            )

            return EmptyConfigurationListener()
        }
    }
}
