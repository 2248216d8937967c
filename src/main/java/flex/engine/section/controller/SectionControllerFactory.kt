/*
 * Builds the controller for a given section and document context.
 */
package flex.engine.section.controller

import flex.core.action.DocumentContext
import flex.core.model.Section

interface SectionControllerFactory {

    fun create(section: Section, context: DocumentContext): SectionController

}
