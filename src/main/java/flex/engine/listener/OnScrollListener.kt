/*
 * A functional interface with one no-argument scroll callback, so a lambda can implement it.
 */
package flex.engine.listener

fun interface OnScrollListener
{

    fun onScroll()

}
