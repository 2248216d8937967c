/*
 * Source of RouteHandler instances, obtained on demand through get.
 */
package flex.feature.navigation

interface RouteHandlerProvider
{
    fun get(): RouteHandler
}
