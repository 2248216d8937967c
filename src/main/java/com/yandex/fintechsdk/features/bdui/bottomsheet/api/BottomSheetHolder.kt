package com.yandex.fintechsdk.features.bdui.bottomsheet.api

/** Holds the quick pay sheet: closes whatever sheet is on screen, drops what only its showing needs. */
interface BottomSheetHolder {
    fun dismissAll()

    fun clearReferences()
}
