/*
 * Turns a SpacerSection into a single SpacerItem shown when the controller activates.
 */
package flex.engine.section.layoutable.spacer

import flex.engine.section.controller.SectionController

class SpacerSectionController(val section: SpacerSection) : SectionController() {

    override fun onActivate() {
        viewState.showItem(SpacerItem(section.id, section.height, section.layout))
    }
}
