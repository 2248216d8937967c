package flex.content

import flex.core.factory.api.DocumentJsonProviderBuilder

fun DocumentJsonProviderBuilder.addEvsanixContent() {
    // Content under the "evsanix" key is parsed by EvsanixContentSerializer.
    addContentSerializer("evsanix", EvsanixContentSerializer)
}
