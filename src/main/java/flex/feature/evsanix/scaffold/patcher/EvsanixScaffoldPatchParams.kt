/*
 * Field-less marker type that switches on the scaffold div-data merge.
 */
package flex.feature.evsanix.scaffold.patcher

import flex.core.model.PatchParams
import kotlinx.serialization.Serializable

@Serializable
class EvsanixScaffoldPatchParams : PatchParams
