/*
 * Serializable loader view settings. No field has a default, so each must appear in decoded input.
 */
package app.loaderview

import kotlinx.serialization.Serializable

@Serializable
data class LoaderViewCustomProps(
    val duration: Double,
    val lineWidth: Double,
    val strokeColorExpression: String,
    val strokeEnd: Double,
    val uniqueId: String,
)
