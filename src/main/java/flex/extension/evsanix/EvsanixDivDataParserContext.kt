/*
 * Scoped map from id to div data result. getSharedDivData treats failures as missing.
 */
package flex.extension.evsanix

import app.evsanix.scope.ScopedInstance

internal class EvsanixDivDataParserContext(
    val divData: Map<String, Result<EquableDivData>>,
) : ScopedInstance()
