/*
 * Draws a bottom sheet with androidx.compose runtime calls and takes a column scope, a composer
 * and a changed mask. It either skips or emits a column holding the subtitle message, a boxed,
 * rounded close button wired to onDismiss, the title, and two ButtonContent rows for the primary
 * and secondary actions. The constructor's strings and callbacks are the only state. Every layout
 * node is emitted through the same fixed call sequence on one shared composerImpl, using the
 * constructor and node values read once at the top.
 */
package org.koin.generated.DefaultKy

import G0.b_2
import G0.k_2
import N0.r_2
import O6.N0_2
import O6.P5
import O6.k5_2
import P6.v4_2
import Rm.e_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.l
import androidx.compose.runtime.q_2
import androidx.compose.runtime.x_2
import j0.F_2
import j0.H_2
import j0.g_2
import j0.i_2
import j0.p_2
import sid.sdk.core.R

// Content of the bottom sheet: message, close button, title and two action buttons.
class BottomSheetContent(
    private val title: String,
    private val primaryAction: () -> Unit,
    private val primaryText: String,
    private val secondaryAction: () -> Unit,
    private val secondaryText: String,
    private val subtitle: String,
    private val onDismiss: () -> Unit,
) : (p_2, l, Int) -> Unit {

    override fun invoke(columnScope: p_2, composer: l, changed: Int) {
        // With changed = 0x10 the mask gives 16, and if y() also returns true only P() runs and
        // nothing is emitted. With 0x11 or 0x01 the mask gives 17 or 1, so the content is always
        // built.
        if ((changed and 0x11) == 16 && (composer as q_2).y()) {
            composer.P()
        } else {
            // This base modifier is reused for the column, the close box padding and the close
            // button size.
            val modifier = k_2.a

            // Column node
            val columnPolicy = F_2.a(g_2.a, b_2.j, composer, 0)
            val columnKey = x_2.m(composer)
            val composerImpl = composer as q_2
            val columnLocals = composerImpl.l()
            val columnModifier = k5_2.d(modifier, composer)
            // The constructor and the four f1.g_2 values read below serve all three nodes, so the
            // column, close box and close button each repeat the identical W, k/g0, x_2.y and
            // e_2.x sequence.
            val constructor = f1.g_2.b
            composerImpl.W()
            if (composerImpl.R) {
                composerImpl.k(constructor)
            } else {
                composerImpl.g0()
            }
            val setMeasurePolicy = f1.g_2.e
            x_2.y(setMeasurePolicy, composer, columnPolicy)
            val setLocals = f1.g_2.d
            x_2.y(setLocals, composer, columnLocals)
            val setCompositeKey = f1.g_2.f
            // e_2.x runs only when R is true or J() no longer equals the key returned by x_2.m for
            // this node. With R false and an equal key, the call is skipped.
            if (composerImpl.R || composerImpl.J() != columnKey) {
                e_2.x(columnKey, composerImpl, columnKey, setCompositeKey)
            }
            val setModifier = f1.g_2.c
            x_2.y(setModifier, composer, columnModifier)

            // Message receives the subtitle, not the title, and is emitted before the close
            // button, so the subtitle comes first in the column.
            Message(0, 0, 4, composer, H_2.a(), subtitle)

            // Both paddings are shared by the close box and the button modifiers, so a change in
            // SheetDimens moves all of them together.
            val horizontalPadding = SheetDimens.horizontalPadding
            val edgePadding = SheetDimens.edgePadding

            // Box holding the close button
            val closeBoxModifier = androidx.compose.foundation.layout.b_2.g(modifier, 0.0f, edgePadding, horizontalPadding, 9)
            val closeBoxPolicy = i_2.c(b_2.c, false)
            val closeBoxKey = x_2.m(composer)
            val closeBoxLocals = composerImpl.l()
            val closeBoxMaterialized = k5_2.d(closeBoxModifier, composer)
            composerImpl.W()
            if (composerImpl.R) {
                composerImpl.k(constructor)
            } else {
                composerImpl.g0()
            }
            x_2.y(setMeasurePolicy, composer, closeBoxPolicy)
            x_2.y(setLocals, composer, closeBoxLocals)
            if (composerImpl.R || composerImpl.J() != closeBoxKey) {
                e_2.x(closeBoxKey, composerImpl, closeBoxKey, setCompositeKey)
            }
            x_2.y(setModifier, composer, closeBoxMaterialized)

            // Rounded, half-transparent close button that dismisses the sheet on click
            val closeButtonShape = P5.a(c_2.d(modifier, SheetDimens.closeButtonSize), m0.e_2.a(SheetDimens.closeButtonCornerRadius))
            val colorCompanion = r_2.b
            val closeButtonBackground = androidx.compose.foundation.a_2.a(closeButtonShape, r_2.b(r_2.d, 0.5f), N0.F_2.a)
            val dismissClick = DismissClickFactory(onDismiss)
            val closeButtonModifier = closeButtonBackground.c(G0.h_2(dismissClick))
            val closeButtonPolicy = i_2.c(b_2.a, false)
            val closeButtonKey = x_2.m(composer)
            val closeButtonLocals = composerImpl.l()
            val closeButtonMaterialized = k5_2.d(closeButtonModifier, composer)
            composerImpl.W()
            if (composerImpl.R) {
                composerImpl.k(constructor)
            } else {
                composerImpl.g0()
            }
            x_2.y(setMeasurePolicy, composer, closeButtonPolicy)
            x_2.y(setLocals, composer, closeButtonLocals)
            if (composerImpl.R || composerImpl.J() != closeButtonKey) {
                e_2.x(closeButtonKey, composerImpl, closeButtonKey, setCompositeKey)
            }
            x_2.y(setModifier, composer, closeButtonMaterialized)

            // The cross drawable is loaded here and drawn inside the close button node, using fill
            // and contentScale.
            val crossIcon = N0_2.c(composer, R.drawable.ic_sid_cross)
            val contentScale = d1.g_2.a
            // fill is also the base of both button modifiers below, separate from the k_2.a base
            // used above.
            val fill = c_2.a
            v4_2.a(crossIcon, null, fill, null, contentScale, 0.0f, null, composer, 25008, 104)
            composerImpl.p(true)
            composerImpl.p(true)
            composerImpl.p(true)

            // The title is emitted after the close button, before the two action buttons.
            SheetTitle(0, 0, 6, composer, null, title)

            val buttonTopPadding = SheetDimens.buttonTopPadding
            val buttonSpacing = SheetDimens.buttonSpacing
            // The primary button passes the accent color as its third argument and 0L as its
            // sixth. The secondary passes a fixed color third and the accent sixth, so the accent
            // sits in a different slot for each button.
            ButtonContent(
                primaryAction,
                androidx.compose.foundation.layout.b_2.f(fill, horizontalPadding, buttonTopPadding, horizontalPadding, buttonSpacing),
                accentColor(colorCompanion, composer), 0.0f, primaryText, 0L, composer, 0, 40
            )
            // buttonSpacing appears in both button modifiers, last for the primary and second for
            // the secondary. edgePadding ends the secondary modifier, as it also appears in the
            // close box.
            val secondaryModifier = androidx.compose.foundation.layout.b_2.f(fill, horizontalPadding, buttonSpacing, horizontalPadding, edgePadding)
            composerImpl.U(1337695769)
            val secondaryColor = N0.F_2.c(4292934625L)
            composerImpl.p(false)
            ButtonContent(
                secondaryAction, secondaryModifier, secondaryColor, 0.0f, secondaryText,
                accentColor(colorCompanion, composer), composer, 0, 8
            )
        }
    }
}
