/*
 * Padding is serialized either as a "relative" Double that defaults to 1.0 or as an "absolute" Int
 * that defaults to 0.
 */
package flex.feature.evsanix.scaffold

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface PaddingValue {

    @Serializable
    @SerialName("relative")
    class Relative(val relative: Double = 1.0) : PaddingValue

    @Serializable
    @SerialName("absolute")
    class Absolute(val absolute: Int = 0) : PaddingValue

}
