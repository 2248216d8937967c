package flex.feature.evsanix.scaffold

import flex.core.factory.api.DocumentJsonProviderBuilder

/**
 * Registers the scaffold serializer under the type name EvsanixScaffold.
 */
public fun DocumentJsonProviderBuilder.addEvsanixScaffold() {
    addScaffoldSerializer("EvsanixScaffold", EvsanixScaffold.serializer())
}
