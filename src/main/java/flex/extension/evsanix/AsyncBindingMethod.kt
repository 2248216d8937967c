/*
 * Serializable binding method that carries an estimated snippet height in dp, 0 by default, and
 * compares by that value.
 */
package flex.extension.evsanix

import kotlinx.serialization.Serializable

@Serializable
class AsyncBindingMethod(
    val snippetEstimatedHeightDp: Int = 0,
) : BindingMethod() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes makes null, subclasses and other BindingMethod types unequal.
        if (AsyncBindingMethod::class.java != other?.javaClass) return false

        other as AsyncBindingMethod

        return snippetEstimatedHeightDp == other.snippetEstimatedHeightDp
    }

    override fun hashCode(): Int {
        // Hashes only the field that equals compares, so equal instances share a hash.
        return snippetEstimatedHeightDp.hashCode()
    }

    override fun toString(): String {
        return "AsyncBindingMethod(snippetEstimatedHeightDp=$snippetEstimatedHeightDp)"
    }
}
