/*
 * Sealed root of binding methods, serialized through BindingMethodParser.
 */
package flex.extension.evsanix

import kotlinx.serialization.Serializable

@Serializable(BindingMethodParser::class)
sealed class BindingMethod
