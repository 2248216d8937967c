package flex.feature.evsanix.scaffold

import kotlinx.serialization.Serializable

/** The padding an evsanix scaffold's top or bottom view gives the content. */
@Serializable
data class EvsaNixScaffoldPadding(val value: PaddingValue? = null)
