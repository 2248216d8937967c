package com.yandex.fintechsdk.features.bdui.bottomsheet.api

/** Holds the quick pay sheet: closes whatever sheet is on screen. */
interface BottomSheetHolder {
    fun dismissAll()
}
