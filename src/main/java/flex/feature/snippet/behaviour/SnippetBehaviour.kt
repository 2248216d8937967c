/*
 * Models how a snippet behaves as a sealed set of variants and converts them to and from JSON.
 * Decoding accepts either a bare string naming a variant or an object whose "type" key picks that
 * variant's own serializer. A bare string gives the variant with default or null fields. Snapping
 * is decoded through a surrogate, so a lone gravity value can be turned into start-edge snapping
 * params. Encoding picks the generated serializer of the value's runtime subtype.
 */
package flex.feature.snippet.behaviour

import flex.core.model.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import ml.JsonParsingSerializer
import snapping.SnappingBound
import snapping.SnappingCallbacks
import snapping.SnappingInterval
import snapping.SnappingParams
import app.ui.decoration.FillEndSpaceParams

@Serializable(with = SnippetBehaviour.SnippetBehaviourSerializer::class)
public sealed class SnippetBehaviour {

    @Serializable
    @SerialName("regular")
    public object Regular : SnippetBehaviour()

    @Serializable
    @SerialName("fillEndSpace")
    public data class FillEndSpace(
        @SerialName("offset") val offsetDp: Int = 0
    ) : SnippetBehaviour(), FillEndSpaceParams {
        /**
         * Exposes the value read from the JSON key "offset" through FillEndSpaceParams, and it is
         * 0 when the key is absent.
         */
        override fun getOffset(): Int = offsetDp
    }

    @Serializable
    @SerialName("fillStartSpace")
    public data class FillStartSpace(
        @SerialName("offset") val offsetDp: Int = 0
    ) : SnippetBehaviour(), FillEndSpaceParams {
        /**
         * Implements the same FillEndSpaceParams interface as FillEndSpace, so only the class type
         * tells start from end.
         */
        override fun getOffset(): Int = offsetDp
    }

    /**
     * Decoded by SnappingBehaviourSerializer, so its JSON shape is the surrogate's, which also has
     * a gravity key that this class does not keep.
     */
    @Serializable(SnappingBehaviourSerializer::class)
    public data class Snapping(
        val snippetStart: SnappingParams? = null,
        val snippetEnd: SnappingParams? = null,
        val callbacks: SnappingCallbacks? = null
    ) : SnippetBehaviour()

    /**
     * The fields have no defaults, and the bare-string form in deserialize builds this class with
     * all four set to null.
     */
    @Serializable
    public data class StickyForDocumentStart(
        @Contextual val onStick: Action?,
        @Contextual val onUnstick: Action?,
        val collapseOnScroll: Boolean?,
        val extraTopInset: Int?
    ) : SnippetBehaviour()

    @Serializable
    public data class StickyForDocumentEnd(
        @Contextual val onStick: Action?,
        @Contextual val onUnstick: Action?,
        val collapseOnScroll: Boolean?,
        val extraBottomInset: Int?
    ) : SnippetBehaviour()

    public object SnappingBehaviourSerializer : JsonParsingSerializer<Snapping>() {

        private fun convertGravityToSnappingParams(gravity: Float): SnappingParams {
            // Worked example: gravity 0.5 gives an increasing interval with bounds (7, 0.5) and
            // (7, -1), and a decreasing interval with bounds (7, 0) and (7, -1.5).
            return SnappingParams(
                increasing = SnappingInterval(
                    SnappingBound(7, gravity),
                    SnappingBound(7, -1f),
                ),
                decreasing = SnappingInterval(
                    SnappingBound(7, 0f),
                    SnappingBound(7, -1f - gravity),
                ),
            )
        }

        /**
         * The descriptor is taken from the surrogate, so the described schema matches the keys
         * that parse actually reads.
         */
        override val descriptor: SerialDescriptor
            get() = SnappingSurrogate.serializer().descriptor

        override fun parse(json: Json, element: JsonElement): Snapping {
            val surrogate = json.decodeFromJsonElement(SnappingSurrogate.serializer(), element)
            // Without explicit bounds the snapping params are derived from the gravity.
            if (surrogate.snippetStart == null && surrogate.snippetEnd == null) {
                // A missing gravity defaults to 0.5.
                val snippetAlignment = surrogate.gravity ?: 0.5f
                val params = convertGravityToSnappingParams(snippetAlignment)
                // Only snippetStart is filled from the gravity, and snippetEnd stays null.
                return Snapping(
                    snippetStart = params,
                    callbacks = surrogate.callbacks
                )
            }
            // Once either bound is given, gravity is ignored and both bounds pass through as they
            // are, even if one of them is null.
            return Snapping(surrogate.snippetStart, surrogate.snippetEnd, surrogate.callbacks)
        }

        @Serializable
        public class SnappingSurrogate(
            val gravity: Float? = null,
            val snippetStart: SnappingParams? = null,
            val snippetEnd: SnappingParams? = null,
            val callbacks: SnappingCallbacks? = null
        )
    }

    public object SnippetBehaviourSerializer : KSerializer<SnippetBehaviour> {
        /**
         * Maps the "type" string of the object form to a serializer. "stickyForDocument" is an
         * alias for the Start variant, and any other unknown name throws IllegalArgumentException.
         */
        private fun getTypeSerializer(element: String): KSerializer<out SnippetBehaviour> {
            return when (element) {
                "fillStartSpace" -> FillStartSpace.serializer()
                "fillEndSpace" -> FillEndSpace.serializer()
                "snapping" -> Snapping.serializer()

                "stickyForDocument" -> StickyForDocumentStart.serializer()
                "stickyForDocumentStart" -> StickyForDocumentStart.serializer()
                "stickyForDocumentEnd" -> StickyForDocumentEnd.serializer()

                "regular" -> Regular.serializer()
                else -> throw IllegalArgumentException("Unexpected element $element")
            }
        }

        /**
         * The descriptor is a getter, so it is rebuilt on each access, and each element pairs a
         * variant name with its subtype's descriptor.
         */
        @OptIn(InternalSerializationApi::class)
        override val descriptor: SerialDescriptor
            get() = buildSerialDescriptor(
                serialName = "SnippetBehaviour",
                kind = PolymorphicKind.SEALED
            ) {
                element("regular", Regular.serializer().descriptor)
                element("stickyForDocument", StickyForDocumentStart.serializer().descriptor)
                element("stickyForDocumentStart", StickyForDocumentStart.serializer().descriptor)
                element("stickyForDocumentEnd", StickyForDocumentEnd.serializer().descriptor)
                element("snapping", Snapping.serializer().descriptor)
            }

        override fun deserialize(decoder: Decoder): SnippetBehaviour {
            // The cast throws ClassCastException for a decoder that is not a JSON decoder, so this
            // serializer works only with kotlinx JSON.
            decoder as JsonDecoder
            val tree = decoder.decodeJsonElement()
            return when (tree) {
                is JsonPrimitive -> {
                    // A bare string skips the gravity derivation. "snapping" gives Snapping() with
                    // every field null, while the object {"type":"snapping"} goes through parse
                    // and gets params for gravity 0.5.
                    when (val element = tree.content) {
                        "stickyForDocument" -> StickyForDocumentStart(null, null, null, null)
                        "stickyForDocumentStart" -> StickyForDocumentStart(null, null, null, null)
                        "stickyForDocumentEnd" -> StickyForDocumentEnd(null, null, null, null)
                        "snapping" -> Snapping()
                        "fillStartSpace" -> FillStartSpace()
                        "fillEndSpace" -> FillEndSpace()
                        "regular" -> Regular
                        else -> throw IllegalArgumentException("Unexpected element $element")
                    }
                }
                is JsonObject -> {
                    // The object must have a "type" key, or the !! throws NullPointerException.
                    // The whole tree, "type" included, is handed to the chosen subtype serializer.
                    decoder.json.decodeFromJsonElement(getTypeSerializer(tree["type"]!!.jsonPrimitive.content), tree)
                }
                else -> throw IllegalArgumentException("Unexpected element ${tree.javaClass}")
            }
        }

        override fun serialize(encoder: Encoder, value: SnippetBehaviour) {
            // The when covers every sealed subtype, so a new variant needs a branch here, in
            // getTypeSerializer and in the bare-string branch of deserialize.
            when (value) {
                is Regular -> encoder.encodeSerializableValue(Regular.serializer(), value)
                is FillEndSpace -> encoder.encodeSerializableValue(FillEndSpace.serializer(), value)
                is FillStartSpace -> encoder.encodeSerializableValue(FillStartSpace.serializer(), value)
                is Snapping -> encoder.encodeSerializableValue(Snapping.serializer(), value)
                is StickyForDocumentStart -> encoder.encodeSerializableValue(StickyForDocumentStart.serializer(), value)
                is StickyForDocumentEnd -> encoder.encodeSerializableValue(StickyForDocumentEnd.serializer(), value)
            }
        }
    }
}
