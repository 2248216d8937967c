/*
 * Shows a badge for the active payment method. The caller picks the size before the view is
 * attached. On attach, createContent maps that size to the SDK's BadgeSize, stores it in the
 * shared badge controller config and attaches a view handle through the widget manager. It needs
 * QuickPay to be initialized, or requireInstance throws.
 */
package app.payment.ui

import android.content.Context
import logging.Log2
import payment.widget.WidgetViewHandle
import quickpay.BadgeSize

/**
 * A view that displays a badge for an active payment method.
 *
 * Example usage:
 * ```kotlin
 * val badge = ActivePaymentMethodBadge(context)
 * badge.badgeSize = ButtonSize.MEDIUM
 * ```
 */
public class ActivePaymentMethodBadge @JvmOverloads constructor(
    context: Context,
) : BaseWidget(context) {
    /**
     * Stays false in this class and is passed as the first argument of the view handle.
     */
    private var enabled: Boolean = false

    /**
     * The size of the badge.
     * Valid values are [ButtonSize.SMALL] and [ButtonSize.MEDIUM].
     */
    public var badgeSize: ButtonSize? = ButtonSize.MEDIUM
        set(value) {
            // Null is rejected with IllegalArgumentException despite the nullable type, so the
            // field only ever holds a non-null size.
            requireNotNull(value)

            // The size is read only once, in createContent at attach time, so a later change would
            // never reach the shown content.
            if (isAttachedToWindow) {
                Log2.d(
                    "YandexActivePaymentMethodBadge.badgeSize: view is already attached",
                    "value" to value.name,
                )
                throw IllegalStateException("badgeSize must be set before the view is attached to the window")
            }

            Log2.d(
                "YandexActivePaymentMethodBadge.badgeSize",
                "value" to value.name,
            )

            field = value
        }

    override fun createContent(): ConfigurationListener {
        // Exhaustive over both ButtonSize values, so no else branch is needed.
        val size = when (requireNotNull(badgeSize)) {
            ButtonSize.SMALL -> BadgeSize.SMALL
            ButtonSize.MEDIUM -> BadgeSize.MEDIUM
        }

        val widgetManager = QuickPay.requireInstance().widgetManager
        // Set before attach is called, so the config already holds the size when the handle is
        // attached.
        widgetManager.activePaymentMethodBadgeController.config.badgeSize = size

        // The returned listener becomes BaseWidget's widget and receives configuration changes.
        return widgetManager.attach(
            WidgetViewHandle(
                enabled,
                widgetManager.activePaymentMethodBadgeController,
                2131165414,
                Log2,
                widgetManager::reportBadgeLoadError,
                widgetManager::updateTheme,
                widgetManager.placeholder(2131231080),
            ),
            this,
            null,
            true,
        )
    }
}
