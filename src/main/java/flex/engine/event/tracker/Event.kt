/*
 * Abstract base type taken by tracker and sender methods.
 */
package flex.engine.event.tracker

abstract class Event
