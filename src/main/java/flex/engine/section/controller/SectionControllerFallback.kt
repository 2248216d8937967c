/*
 * Builds a substitute controller for a section, with the exception if there is one.
 */
package flex.engine.section.controller

import flex.core.model.Section

interface SectionControllerFallback {

    fun createFallbackController(section: Section, exception: Exception?): SectionController

}
