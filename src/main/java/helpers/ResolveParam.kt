package helpers

import app.actions.StringResolver
import resolution.ParamFailure

/**
 * An analytics param's key or value ([raw]) resolved as an expression; one that does not resolve,
 * or resolves blank, stays [raw] and is recorded in [failures] under [key] ([isKey]: raw is the key itself).
 */
fun resolveParam(resolver: StringResolver, failures: MutableList<ParamFailure>, key: String, raw: String, isKey: Boolean): String {
    val resolved = resolver.resolveString(raw, "expression").getOrNull()?.takeIf { it.isNotBlank() }
    if (resolved == null) failures += ParamFailure(key, raw)
    return resolved ?: raw
}
