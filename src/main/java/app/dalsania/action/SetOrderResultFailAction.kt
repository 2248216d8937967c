package app.dalsania.action

import app.torvoza.Action2
import kotlinx.serialization.Serializable

/** Tells that the order being paid failed (no fields); its serializer names it EnterCompanion. */
@Serializable(with = SetOrderResultFailActionSerializer::class)
class SetOrderResultFailAction : Action2
