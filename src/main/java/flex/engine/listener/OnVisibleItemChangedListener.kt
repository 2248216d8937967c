/*
 * It has two no-argument callbacks, so unlike the single-method listeners it cannot be a lambda.
 */
package flex.engine.listener

interface OnVisibleItemChangedListener
{

    fun onFirstVisibleItem()

    fun onLastVisibleItem()

}
