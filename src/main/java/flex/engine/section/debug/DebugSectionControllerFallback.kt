/*
 * Turns any section into a debug controller. A DebugSection is shown as is, and any other section
 * becomes a message naming its class plus the exception details.
 */
package flex.engine.section.debug

import flex.core.model.Section
import flex.engine.section.controller.SectionController
import flex.engine.section.controller.SectionControllerFallback

object DebugSectionControllerFallback : SectionControllerFallback {
    override fun createFallbackController(section: Section, exception: Exception?): SectionController {
        if (section is DebugSection) {
            return DebugSectionController(section)
        } else {
            val message = "Здесь должна быть секция класса \"${section::class.java.simpleName}\", но в контроллере произошла ошибка"
            // Formats the exception as qualified class name, a colon and its message, or "no
            // message". Details stay null when there is no exception.
            val details = exception?.let { "${it::class.qualifiedName}: ${it.message ?: "no message"}" }
            return DebugSectionController(
                DebugSection(
                    message,
                    details,
                    null
                )
            )
        }
    }
}
