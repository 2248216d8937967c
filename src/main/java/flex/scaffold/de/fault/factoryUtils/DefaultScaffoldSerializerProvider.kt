/*
 * Registers the DefaultScaffold serializer under the type name "DefaultScaffold" so documents can
 * declare that scaffold.
 */
package flex.scaffold.de.fault.factoryUtils

import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.scaffold.de.fault.DefaultScaffold

fun DocumentJsonProviderBuilder.addDefaultScaffold(){
    addScaffoldSerializer("DefaultScaffold", DefaultScaffold.serializer())
}
