/*
 * Parcelable value that carries one flag saying whether a failure is retryable.
 */
package com.yandex.pay.quickpay.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class FailureDetails(
    val retryable: Boolean,
) : Parcelable
