/*
 * Declares one shared compile-time string constant for error reporting.
 */
package flex.engine.section.reporting

const val SECTION_PREPARING_ERROR = "Sections.PreparingFailed"
