package quickpay.widget

import payment.widget.PromoBannerController

class PromoBannerRegistry {

    val lock = Any()

    val banners = mutableMapOf<String, PromoBannerSlot>()

    /**
     * Returns a copied list of controllers, so callers refresh them without holding lock.
     */
    fun snapshot(): List<PromoBannerController> = synchronized(lock) { banners.values.map { it.controller } }

    fun find(dependencyKey: String): PromoBannerSlot? = synchronized(lock) { banners[dependencyKey] }
}
