package com.yandex.pay.auth.internal.presentation.contract

import com.yandex.pay.auth.YPayAuthResult

/** What the auth screen does for its view model: start a sign-in, or finish with the result. */
internal sealed interface YPayAuthSideEffect {
    data class Finish(val result: YPayAuthResult) : YPayAuthSideEffect

    data object LaunchMerchAuth : YPayAuthSideEffect

    data object LaunchPayAuth : YPayAuthSideEffect
}
