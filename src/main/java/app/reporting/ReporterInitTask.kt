package app.reporting

import app.function.ValueMapper
import app.keystore.CaseDispatchFunction
import app.request4.ConfigMapper
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.ReporterConfig

/**
 * Lazy initializers of [EventSource]. `kind` 0 maps the owner's optional value (or null when
 * absent); any other kind activates the AppMetrica reporter, copies the environment values into
 * it, and returns it.
 */
internal class ReporterInitTask(
    private val owner: EventSource,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val sessionfun = CaseDispatchFunction(12)
            // An empty optional gives null instead of throwing, so callers must handle a null
            // result.
            owner.optional.map(ValueMapper(sessionfun, 3)).orElse(null)
        }
        else -> {
            val reporterConfig = ReporterConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build()
            // Activation comes before getReporter so the reporter fetched with the same key uses
            // this config.
            AppMetrica.activateReporter(owner.context, reporterConfig)
            val reporter = AppMetrica.getReporter(owner.context, "00000000-0000-0000-0000-000000000000")
            val params = owner.paramsProvider.params()
            // Failures while filling the environment values are ignored.
            Result.runCatching {
                // A failure stops the loop, so keys after the failing one are left unset while the
                // reporter is still returned.
                for ((key, value) in ConfigMapper.toMap(params)) {
                    reporter.putAppEnvironmentValue(key, value)
                }
            }

            reporter
        }
    }
}
