package flex.core.model

/** The body of a document; each kind has its content controller. */
abstract class Content
