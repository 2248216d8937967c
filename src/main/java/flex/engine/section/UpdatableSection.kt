/*
 * Implementers return a Section built from an incoming Section through update.
 */
package flex.engine.section

import flex.core.model.Section

public interface UpdatableSection {

    public fun update(updateFrom: Section): Section
}
