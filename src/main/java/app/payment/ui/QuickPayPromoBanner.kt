/*
 * Builds a promo banner for a component from the widget manager's promo-banner dependencies: a
 * JSON loader feeding a banner widget, a slot in the manager's registry keyed by component id, and
 * a view handle attached to the parent. The listener returned comes from attach, whose removal
 * callback drops the banner by its component id.
 */
package app.payment.ui

import logging.Log2
import payment.widget.PromoBannerJsonLoader
import payment.widget.PromoBannerWidget
import payment.widget.WidgetViewHandle
import quickpay.widget.PromoBannerSlot
import sizes.BannerLayout

// Moved out of QuickPay (the quick pay UI): the promo banner's factory.

/**
 * Registers a promo banner for [componentId] and attaches its content to [parent].
 */
internal fun QuickPay.createPromoBanner(
    enabled: Boolean,
    componentId: String,
    listener: OnShowLoyaltyListener,
    placement: String?,
    size: BannerLayout,
    parent: PromoBanner,
): ConfigurationListener {
    val widgetManager = requireInstance().widgetManager
    val dependencies = widgetManager.promoBannerDependencies
    val jsonLoader = PromoBannerJsonLoader(
        componentId,
        dependencies.logger,
        placement,
        dependencies.promoBannerRepository,
        size.bannerSize,
    )
    val bannerWidget = PromoBannerWidget(
        dependencies.logger,
        dependencies.analyticsReporter,
        "promo_banner",
        dependencies.evsaNixAdapter,
        jsonLoader,
    )

    val registry = widgetManager.promoBannerRegistry
    synchronized(registry.lock) {
        // The write is made under the registry's lock; a second banner with the same component id
        // replaces the earlier slot.
        registry.banners[componentId] = PromoBannerSlot(bannerWidget, listener, placement, size)
    }

    val heightRes = when (size) {
        BannerLayout.HERO -> 2131165417
        BannerLayout.LARGE -> 2131165418
        BannerLayout.SLIM -> 2131165419
    }
    // HERO and LARGE share one placeholder and SLIM has its own, while each size has its own
    // height resource.
    val placeholderRes = when (size) {
        BannerLayout.HERO, BannerLayout.LARGE -> 2131231084
        BannerLayout.SLIM -> 2131231083
    }

    // Load errors are reported with the banner's component id, placement and size.
    return widgetManager.attach(
        WidgetViewHandle(
            enabled,
            bannerWidget,
            heightRes,
            Log2,
            { error: Throwable ->
                widgetManager.reportPromoBannerLoadError(error, componentId, placement, size)
            },
            widgetManager::updateTheme,
            widgetManager.placeholder(placeholderRes),
        ),
        parent,
        { widgetManager.removePromoBanner(componentId) },
        false,
    )
}

