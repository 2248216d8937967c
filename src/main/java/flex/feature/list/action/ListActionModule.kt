/*
 * Builder extension that registers ListActionHandler for the ListAction class.
 */
package flex.feature.list.action

import flex.core.factory.api.DocumentEngineBuilder

fun DocumentEngineBuilder.addListActionHandler()
{
    addActionHandlerModule(
        ListAction::class,
        ListActionHandler
    )
}
