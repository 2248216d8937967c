/*
 * Extension that registers a new EvsanixScaffoldDocumentPatcher on the builder.
 */
package flex.feature.evsanix.scaffold.patcher

import flex.core.factory.api.DocumentEngineBuilder

fun DocumentEngineBuilder.addEvsanixScaffoldPatcher() {
    addDocumentPatcher(EvsanixScaffoldDocumentPatcher())
}
