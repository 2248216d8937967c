/*
 * Shared data slice that maps ids to div data results and can merge with other slices.
 */
package flex.extension.evsanix

import flex.core.model.SharedData
import flex.extension.evsanix.EquableDivData as RequestKey

internal data class EvsanixDivDataSharedData(
    val divData: Map<String, Result<RequestKey>>,
) : SharedData.Slice {

    override fun merge(other: SharedData.Slice): SharedData.Slice {
        return when (other) {
            is EvsanixDivDataSharedData -> {
                // Map plus keeps other's entry on a duplicate id. For example, {a=x} merged with
                // {a=y} gives {a=y}.
                EvsanixDivDataSharedData(divData = divData + other.divData)
            }
            else -> this
        }
    }
}
