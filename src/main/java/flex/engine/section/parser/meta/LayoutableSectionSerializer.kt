/*
 * Serializes LayoutableSection through a surrogate. Decoding reads a LayoutableSectionSurrogate
 * and copies its id, revision, reloadable, gridLayout and sections into a new LayoutableSection.
 * Encoding builds the surrogate from those same fields and writes it with the same serializer.
 */
package flex.engine.section.parser.meta

import flex.engine.section.layoutable.LayoutableSection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LayoutableSectionSerializer : KSerializer<LayoutableSection> {

  private val serializer = LayoutableSectionSurrogate.serializer()


  /**
   * Reusing the surrogate's descriptor keeps the declared shape matching what serialize and
   * deserialize actually write and read.
   */
  override val descriptor: SerialDescriptor = serializer.descriptor


  override fun deserialize(decoder: Decoder): LayoutableSection {
    val raw = serializer.deserialize(decoder)

    return LayoutableSection(
      id = raw.id,
      revision = raw.revision,
      reloadable = raw.reloadable,
      gridLayout = raw.gridLayout,
      sections = raw.sections
    )
  }


  override fun serialize(
    encoder: Encoder,
    section: LayoutableSection
  ) {
    val raw = LayoutableSectionSurrogate(
      id = section.id,
      revision = section.revision,
      reloadable = section.reloadable,
      gridLayout = section.gridLayout,
      sections = section.sections
    )

    encoder.encodeSerializableValue(serializer, raw)
  }
}
