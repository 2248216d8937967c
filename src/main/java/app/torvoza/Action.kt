package app.torvoza

/** A screen's action, decoded from its JSON by its serializer and handed to the [ActionHandler]s. */
interface Action
