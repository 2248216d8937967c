package app.ui

import android.view.View
import android.view.ViewGroup

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Выставляет верхний отступ View по инсетам типа [insetType],
 * пересчитанным через [topInsetFunction].
 * Отступ слева/справа сохранится, к итоговому отступу сверху добавится
 * указанный [extraTopMargin].
 */
class WindowInsetsMarginListener(
    private val insetType: Int,
    private val extraTopMargin: Int,
    private val topInsetFunction: (Int) -> Number,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // toInt truncates. For example, 24.6 becomes 24, and then extraTopMargin is added.
        val inset = topInsetFunction(insets.getInsets(insetType).top).toInt()

        // Throws ClassCastException if the layout params carry no margins. Only the top margin is
        // changed.
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = inset + extraTopMargin
        }
        return insets
    }
}
