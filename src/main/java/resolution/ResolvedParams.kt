package resolution

/**
 * Event params resolved from an action payload.
 *
 * @property failures params whose expressions failed to resolve
 * @property params resolved parameters to report
 */
data class ResolvedParams(val failures: List<ParamFailure>, val params: Map<String, String>)
