/*
 * Marker class with one shared value, reachable only through INSTANCE because the constructor is
 * private.
 */
package flex.health

/**
 * Dummy object
 */
class Guard private constructor() {
  companion object {
    val INSTANCE: Guard = Guard()
  }
}
