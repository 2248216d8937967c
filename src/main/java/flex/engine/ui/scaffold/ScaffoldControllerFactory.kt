/*
 * Single-method interface, so a lambda implements the two-argument get; the three-argument default
 * drops eventSender unless overridden.
 */
package flex.engine.ui.scaffold

import flex.core.model.Scaffold
import flex.engine.EngineContext
import flex.engine.event.tracker.DocumentEventSender

fun interface ScaffoldControllerFactory {

  fun get(
    context: EngineContext,
    scaffold: Scaffold
  ): ScaffoldController?

  fun get(
    context: EngineContext,
    scaffold: Scaffold,
    eventSender: DocumentEventSender?
  ): ScaffoldController? = get(
    context,
    scaffold
  )

}
