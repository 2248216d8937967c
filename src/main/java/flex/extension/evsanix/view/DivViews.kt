/*
 * Sets div data on a Div2View either asynchronously or synchronously, and passes the success flag
 * to the optional callback in both cases.
 */
package flex.extension.evsanix.view

import com.yandex.div2.DivData

import com.yandex.div.DivDataTag
import com.yandex.div.core.view2.Div2View

fun Div2View.setDivData(
    data: DivData,
    tag: DivDataTag,
    isAsyncBinding: Boolean,
    callback: ((Boolean) -> Unit)? = null,
) {
    if (isAsyncBinding) {
        setDataAsync(data, tag) { isSuccess: Boolean ->
            callback?.invoke(isSuccess)
        }
    } else {
        val isSuccess = setData(data, tag)
        callback?.invoke(isSuccess)
    }
}
