/*
 * Carries named JSON templates as a slice of shared data that can be merged.
 */
package flex.content.model

import flex.core.model.SharedData
import kotlinx.serialization.json.JsonElement

data class EvsanixSharedData(
    val templates: Map<String, JsonElement>,
) : SharedData.Slice {

    override fun merge(slice: SharedData.Slice): SharedData.Slice {
        // On duplicate keys the incoming slice wins, so {a:1} merged with {a:2} gives {a:2}; any
        // other slice type leaves this unchanged.
        return if (slice is EvsanixSharedData) {
            EvsanixSharedData(
                templates = templates + slice.templates,
            )
        } else {
            this
        }
    }
}
