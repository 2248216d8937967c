package app.util

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** An icon of a card input's props: the div action its click runs, if any. */
@Serializable
class Icon(val action: JsonObject? = null)
