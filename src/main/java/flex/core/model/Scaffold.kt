package flex.core.model

/** What surrounds a document's content; each kind has its scaffold controller. */
abstract class Scaffold
