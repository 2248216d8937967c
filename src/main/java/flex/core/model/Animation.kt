package flex.core.model

/** How a view of a document moves or fades; each kind has its handler. */
abstract class Animation
