/*
 * Keeps promo banner slots by dependency key; reads and the manager's removals take the same lock.
 */
package quickpay.widget

import payment.widget.PromoBannerWidget

class PromoBannerRegistry {

    val lock = Any()

    val banners = mutableMapOf<String, PromoBannerSlot>()

    fun snapshot(): List<PromoBannerWidget> = synchronized(lock) { banners.values.map { it.controller } }

    fun find(dependencyKey: String): PromoBannerSlot? = synchronized(lock) { banners[dependencyKey] }
}
