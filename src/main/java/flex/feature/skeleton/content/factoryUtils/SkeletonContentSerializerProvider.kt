/*
 * Registers SkeletonContentSerializer on the builder as the content serializer for the name
 * "skeleton".
 */
package flex.feature.skeleton.content.factoryUtils

import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.feature.skeleton.content.serializer.SkeletonContentSerializer

fun DocumentJsonProviderBuilder.addSkeletonContent() {
  addContentSerializer(
    name = "skeleton",
    serializer = SkeletonContentSerializer,
  )
}
