/*
 * Carries a replacement scaffold and per-field update flags as a serializable action, with value
 * equality over both properties.
 */
package flex.feature.evsanix.scaffold.action

import flex.core.model.Action
import flex.feature.evsanix.scaffold.EvsanixScaffold
import kotlinx.serialization.Serializable

/**
 * Action для обновления evsanix скаффолда.
 *
 * @property scaffold Новые данные скаффолда.
 * @property updateScaffoldConfig Флаги с указанием полей, которые требуются обновить из [scaffold].
 */
@Serializable
public class UpdateEvsanixScaffoldAction(
    val scaffold: EvsanixScaffold,
    val updateScaffoldConfig: UpdateScaffoldConfig,
) : Action() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes rather than using is, so a subclass instance never equals
        // this one even when its fields match.
        if (javaClass != other?.javaClass) return false

        other as UpdateEvsanixScaffoldAction

        if (scaffold != other.scaffold) return false
        if (updateScaffoldConfig != other.updateScaffoldConfig) return false

        return true
    }

    /**
     * Hash is 31 times the scaffold hash plus the config hash, which matches equals over the same
     * two fields; for example, hashes 2 and 5 give 67.
     */
    override fun hashCode(): Int {
        var result = scaffold.hashCode()
        result = 31 * result + updateScaffoldConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "UpdateEvsanixScaffoldAction(scaffold=$scaffold, updateScaffoldConfig=$updateScaffoldConfig)"
    }

}
