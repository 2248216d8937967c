/*
 * Chain calls requestNextPage to fetch more sections once its loaded ones run short.
 */
package flex.engine.section.feeder

internal fun interface ChainPager {

    fun requestNextPage()
}
