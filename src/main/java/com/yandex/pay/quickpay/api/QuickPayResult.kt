package com.yandex.pay.quickpay.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A quick pay result
 * Sealed interface that represents all possible outcomes of a QuickPay operation.
 */
@Parcelize
public sealed interface QuickPayResult : Parcelable {
    public data object Success : QuickPayResult
    public data object Failure : QuickPayResult
    public data object WaitingForApprove : QuickPayResult
}
