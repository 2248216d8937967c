/*
 * Shows one debug row built from the section's message, details and crit flag.
 */
package flex.engine.section.debug

import flex.engine.section.controller.SectionController

class DebugSectionController(
    private val section: DebugSection
) : SectionController() {

    /**
     * The item is pushed only on activation; refresh shows nothing new.
     */
    override fun onActivate() {
        viewState.showItem(
            DebugSectionItem(
                DebugSectionVo(
                    section.message,
                    section.details,
                    section.crit
                )
            )
        )
    }

}
