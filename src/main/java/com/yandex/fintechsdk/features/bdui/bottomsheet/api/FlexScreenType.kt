/*
 * Describes how a screen is shown: either as a BottomSheet with an optional Size, or Fullscreen
 * with an optional themed background and required enter/exit animations. All the types are
 * Parcelable, most through @Parcelize, so they can travel in Bundles and Intents. Only BottomSheet
 * and Fullscreen implement FlexScreenType; the animation, size and color types are nested helpers.
 */
package com.yandex.fintechsdk.features.bdui.bottomsheet.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface FlexScreenType : Parcelable {

    /**
     * The empty companion object lets companion extension functions be declared for FlexScreenType
     * elsewhere.
     */
    companion object

    @Parcelize
    data class BottomSheet(
        val size: Size? = null,
    ) : Parcelable, FlexScreenType

    @Parcelize
    data class FlexScreenAnimation(
        val enter: AnimationParams<*>,
        val exit: AnimationParams<*>,
    ) : Parcelable

    @Parcelize
    data class AnimationParams<T : AnimationType>(
        val type: T,
        val duration: Long = 300L,
    ) : Parcelable

    sealed interface AnimationType : Parcelable {

        @Parcelize
        enum class Enter(val key: String) : AnimationType {
            FadeIn("fade_in"),
            SlideUp("slide_up"),
            None("none");

            companion object
        }

        @Parcelize
        enum class Exit(val key: String) : AnimationType {
            FadeOut("fade_out"),
            SlideDown("slide_down"),
            None("none");

            companion object
        }
    }

    /**
     * Sheet sizes come in three forms: a fraction value, or a dp value given either as Fixed or
     * TopInset.
     */
    sealed interface Size : Parcelable {

        @Parcelize
        data class Fraction(
            val value: Float
        ) : Parcelable, Size

        @Parcelize
        data class Fixed(
            val valueDp: Float
        ) : Parcelable, Size

        @Parcelize
        data class TopInset(
            val valueDp: Float
        ) : Parcelable, Size
    }

    @Parcelize
    data class Fullscreen(
        val background: ThemedColor?,
        val animation: FlexScreenAnimation,
    ) : Parcelable, FlexScreenType

    @Parcelize
    data class ThemedColor(
        val dark: String?,
        val light: String?,
    ) : Parcelable
}
