/*
 * Answers shared-element requests only when the requested provider id equals its own, looking up
 * each tag in the item view with findViewWithTag and keeping the matches in request order.
 */
package flex.engine.transition

import android.view.View

class SharedElementsHolderSupplier(
    private val id: String,
    private val itemView: View,
) : SharedElementsProvider.RequestListener {
    override fun onRequestSharedElements(
        elementsProviderId: String,
        sharedElementTags: List<String>,
    ): SharedElementsHolder? = if (elementsProviderId == id) {
        val names = mutableListOf<String>()
        val viewsByName = mutableMapOf<String, View>()
        sharedElementTags
            .forEach {
                itemView.findViewWithTag<View>(it)?.let { view ->
                    names.add(it)
                    viewsByName[it] = view
                }
            }
        // Returning null when nothing matched lets the provider ask its other listeners.
        if (names.isNotEmpty()) SharedElementsHolder(names, viewsByName) else null
    } else {
        null
    }
}
