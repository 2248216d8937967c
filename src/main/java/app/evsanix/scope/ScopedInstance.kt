package app.evsanix.scope

/** Something kept in a ScopedInstanceRegistry under its class, for the parsers of one Json. */
abstract class ScopedInstance
