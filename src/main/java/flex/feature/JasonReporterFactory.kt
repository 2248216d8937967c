package flex.feature

import jason.statham.JasonReporter

/** Makes the reporter a scenario's failure is reported to. */
fun interface JasonReporterFactory {
    fun create(): JasonReporter
}
