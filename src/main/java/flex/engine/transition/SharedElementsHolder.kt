/*
 * Pairs the tags that matched a view with the views found for them.
 */
package flex.engine.transition

import android.view.View

class SharedElementsHolder(
    val sharedElementNames: List<String>,
    val sharedElementViewByNames: Map<String, View>,
)
