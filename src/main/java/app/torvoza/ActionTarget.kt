package app.torvoza

/** The action an action goes on to (on success, on failure, after a delay): decoded polymorphically. */
interface ActionTarget
