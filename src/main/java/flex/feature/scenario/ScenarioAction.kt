/*
 * Serializable action that carries a scenario, serialized contextually, and an optional map of
 * named effect actions, with value equality over both fields.
 */
package flex.feature.scenario

import flex.core.model.Action
import jason.statham.JasonScenario
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
public class ScenarioAction(
    @Contextual val scenario: JasonScenario,
    val effects: Map<String, @Contextual Action>?
) : Action() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so a subclass instance never equals a ScenarioAction.
        if (javaClass != other?.javaClass) return false

        other as ScenarioAction

        if (scenario != other.scenario) return false
        if (effects != other.effects) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scenario.hashCode()
        // A null effects map contributes 0 to the hash.
        result = 31 * result + (effects?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ScenarioAction(scenario=$scenario, effects=$effects)"
    }
}
