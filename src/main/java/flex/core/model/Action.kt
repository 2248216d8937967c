package flex.core.model

/** Something a document asks the engine to do; each kind has its handler. */
abstract class Action
