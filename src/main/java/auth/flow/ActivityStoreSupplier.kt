package auth.flow

import com.yandex.pay.auth.internal.presentation.YPayAuthActivity

/**
 * Supplies the activity's view model store (mode 0) or its default view model creation extras.
 */
internal class ActivityStoreSupplier(
    private val activity: YPayAuthActivity,
    private val mode: Int,
): () -> Any {

    override fun invoke(): Any =
        when (mode) {
            // Any mode other than 0 returns the creation extras, not just mode 1.
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
}
