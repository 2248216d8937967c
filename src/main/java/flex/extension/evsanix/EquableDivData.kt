package flex.extension.evsanix

import com.yandex.div2.DivData
import kotlinx.serialization.json.JsonObject

/** Div data with the JSON it was parsed from; two are equal when their sources are. */
class EquableDivData(
    val divData: DivData,
    val source: JsonObject,
) {
    override fun equals(other: Any?): Boolean = this === other || other is EquableDivData && source == other.source

    override fun hashCode(): Int = source.hashCode()
}
