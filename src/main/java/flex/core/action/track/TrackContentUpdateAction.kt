/*
 * Serializable action naming the scenario and page of a content update to measure, decoded under
 * the type name TrackContentUpdateAction, with value equality on both strings.
 */
package flex.core.action.track

import flex.core.model.Action
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("TrackContentUpdateAction")
class TrackContentUpdateAction(
    @SerialName("scenario")
    val scenario: String,
    @SerialName("page")
    val page: String
): Action() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TrackContentUpdateAction

        if (scenario != other.scenario) return false
        if (page != other.page) return false

        return true
    }

    override fun hashCode(): Int {
        // Scenario hash times 31 plus page hash, covering the same two fields equals compares.
        var result = scenario.hashCode()
        result = 31 * result + page.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackContentUpdateAction(scenario='$scenario', page='$page')"
    }


}
