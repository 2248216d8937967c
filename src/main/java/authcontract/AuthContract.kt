package authcontract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.pay.auth.YPayAuthResult
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Starts the auth screen. The screen reports its outcome on resultFlow, not through setResult, so
 * the activity result itself carries nothing.
 */
class AuthContract : ActivityResultContract<Unit, Unit>() {
    val resultFlow = MutableSharedFlow<YPayAuthResult>(extraBufferCapacity = 1)

    override fun createIntent(context: Context, input: Unit): Intent =
        Intent().setClassName(context, "com.yandex.pay.auth.internal.presentation.YPayAuthActivity")

    override fun parseResult(resultCode: Int, intent: Intent?) = Unit
}
