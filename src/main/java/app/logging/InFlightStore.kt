package app.logging

/** The store [LoggingStores] makes over itself, reaching the logger through it. */
class InFlightStore(val stores: LoggingStores)
